/*
 * Carries eighteen text fields describing one transaction-like record and makes it Parcelable so
 * it can travel inside an Intent or Bundle. Values that look numeric, such as AMOUNT, DAY_NO and
 * DAY_PRICE, are held as Strings exactly as set, so any arithmetic or formatting is up to the
 * caller. The getters and setters are declared in a different order from the fields, but only the
 * sequence in writeToParcel and the Parcel constructor matters at runtime. Those two must list the
 * same fields in the same order.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReChargeEntity extends BaseEntity implements Parcelable{
    private String SN;
    private String ORG_NAME;
    private String BASE_ORG_NAME;
    private String FRIEND_CUSTOMER_NAME;
    private String T_TYPE;
    private String UPDATE_DATE;
    private String T_WAY;
    private String T_NO;
    /**
     * Kept as text. No parsing, rounding or currency handling happens here, so a value such as
     * "12.50" is returned exactly as "12.50".
     */
    private String AMOUNT;
    private String PROD_BUY_WAY;
    private String PROD_SN;
    private String PRODUCT_NAME;
    /**
     * DAY_NO and DAY_PRICE are also plain Strings; computing a total from them means parsing both,
     * and that parse can fail on empty or non-numeric text.
     */
    private String DAY_NO;
    private String DAY_PRICE;
    private String BILL_DESC;
    private String T_STATUS;
    private String TOTALSIZE;
    private String PROD_TYPE;

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getORG_NAME() {
        return ORG_NAME;
    }

    public void setORG_NAME(String ORG_NAME) {
        this.ORG_NAME = ORG_NAME;
    }

    public String getT_TYPE() {
        return T_TYPE;
    }

    /**
     * The parameter differs from the field only by the case of its first letter, so the bare
     * assignment reaches the field. Renaming the parameter to T_TYPE would make this line assign
     * the parameter to itself unless this. is added; the same holds for setT_WAY, setT_NO and
     * setT_STATUS.
     */
    public void setT_TYPE(String t_TYPE) {
        T_TYPE = t_TYPE;
    }

    public String getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public void setUPDATE_DATE(String UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public String getT_WAY() {
        return T_WAY;
    }

    public void setT_WAY(String t_WAY) {
        T_WAY = t_WAY;
    }


    public String getT_NO() {
        return T_NO;
    }

    public void setT_NO(String t_NO) {
        T_NO = t_NO;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getPROD_SN() {
        return PROD_SN;
    }

    public void setPROD_SN(String PROD_SN) {
        this.PROD_SN = PROD_SN;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getT_STATUS() {
        return T_STATUS;
    }

    public void setT_STATUS(String t_STATUS) {
        T_STATUS = t_STATUS;
    }

    public String getTOTALSIZE() {
        return TOTALSIZE;
    }

    public void setTOTALSIZE(String TOTALSIZE) {
        this.TOTALSIZE = TOTALSIZE;
    }

    public String getBASE_ORG_NAME() {
        return BASE_ORG_NAME;
    }

    public void setBASE_ORG_NAME(String BASE_ORG_NAME) {
        this.BASE_ORG_NAME = BASE_ORG_NAME;
    }

    public String getFRIEND_CUSTOMER_NAME() {
        return FRIEND_CUSTOMER_NAME;
    }

    public void setFRIEND_CUSTOMER_NAME(String FRIEND_CUSTOMER_NAME) {
        this.FRIEND_CUSTOMER_NAME = FRIEND_CUSTOMER_NAME;
    }

    public String getPROD_BUY_WAY() {
        return PROD_BUY_WAY;
    }

    public void setPROD_BUY_WAY(String PROD_BUY_WAY) {
        this.PROD_BUY_WAY = PROD_BUY_WAY;
    }

    public String getDAY_NO() {
        return DAY_NO;
    }

    public void setDAY_NO(String DAY_NO) {
        this.DAY_NO = DAY_NO;
    }

    public String getDAY_PRICE() {
        return DAY_PRICE;
    }

    public void setDAY_PRICE(String DAY_PRICE) {
        this.DAY_PRICE = DAY_PRICE;
    }

    public String getBILL_DESC() {
        return BILL_DESC;
    }

    public void setBILL_DESC(String BILL_DESC) {
        this.BILL_DESC = BILL_DESC;
    }

    public String getPROD_TYPE() {
        return PROD_TYPE;
    }

    public void setPROD_TYPE(String PROD_TYPE) {
        this.PROD_TYPE = PROD_TYPE;
    }
    /**
     * Empty constructor for building a record through the setters; all eighteen fields start as
     * null.
     */
    public ReChargeEntity() {
    }
    /**
     * 内容接口描述，默认返回0即可。
     */
    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor; all are Strings.
        return 0;
    }

    /**
     * 编写parcelable序列化接口
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the write sequence the Parcel constructor mirrors one for one: SN first,
        // PROD_TYPE last. A new field must be appended at the same position in both methods.
        dest.writeString(SN);
        dest.writeString(ORG_NAME);
        dest.writeString(BASE_ORG_NAME);
        dest.writeString(FRIEND_CUSTOMER_NAME);
        dest.writeString(T_TYPE);
        dest.writeString(UPDATE_DATE);
        dest.writeString(T_WAY);
        dest.writeString(T_NO);
        dest.writeString(AMOUNT);
        dest.writeString(PROD_BUY_WAY);
        dest.writeString(PROD_SN);
        dest.writeString(PRODUCT_NAME);
        dest.writeString(DAY_NO);
        dest.writeString(DAY_PRICE);
        dest.writeString(BILL_DESC);
        dest.writeString(T_STATUS);
        dest.writeString(TOTALSIZE);
        dest.writeString(PROD_TYPE);
    }

    /**
     * Android looks this object up by the name CREATOR when it recreates the record from a Parcel;
     * it must remain public static final.
     */
    public static final Creator<ReChargeEntity> CREATOR = new Creator<ReChargeEntity>() {
        @Override
        public ReChargeEntity createFromParcel(Parcel in) {
            return new ReChargeEntity(in);
        }

        @Override
        public ReChargeEntity[] newArray(int size) {
            return new ReChargeEntity[size];
        }
    };

    /**
     * The eighteen reads match the eighteen writes in writeToParcel in order. For example,
     * PROD_TYPE is written eighteenth, so it must be read eighteenth; reading it earlier would
     * hand its slot's text to whichever field sat there. A null String written on one side reads
     * back as null.
     */
    protected ReChargeEntity(Parcel in) {
        SN = in.readString();
        ORG_NAME = in.readString();
        BASE_ORG_NAME = in.readString();
        FRIEND_CUSTOMER_NAME = in.readString();
        T_TYPE = in.readString();
        UPDATE_DATE = in.readString();
        T_WAY = in.readString();
        T_NO = in.readString();
        AMOUNT = in.readString();
        PROD_BUY_WAY = in.readString();
        PROD_SN = in.readString();
        PRODUCT_NAME = in.readString();
        DAY_NO = in.readString();
        DAY_PRICE = in.readString();
        BILL_DESC = in.readString();
        T_STATUS = in.readString();
        TOTALSIZE = in.readString();
        PROD_TYPE = in.readString();
    }
}
