/*
 * Holds one product listing as twelve string fields and lets it pass through a Parcel. The fields
 * cover name, type, price, per-day price, day count, display sequence, and picture name and path.
 * Because every value, including prices and the display sequence, is a string, callers must parse
 * first before sorting or doing arithmetic. writeToParcel and the Parcel constructor share one
 * field order, CREATOR is what the platform calls to rebuild instances, and the getters and
 * setters only read and assign fields.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductEntity extends BaseEntity implements Parcelable {
    private String TOTALSIZE;
    private String SN;
    private String PRODUCT_TYPE_NAME;
    private String PRODUCT_NAME;
    private String CREATION_DATE;
    private String DAY_NO;
    /**
     * PRICE and DAY_PRICE are kept as text, so no currency or decimal format is enforced here.
     */
    private String PRICE;
    private String DAY_PRICE;
    /**
     * As a string, DISPLAY_SEQ compares lexically: "10" sorts before "9" unless it is parsed as a
     * number first.
     */
    private String DISPLAY_SEQ;
    private String TOP_PIC_NAME;
    private String TOP_PIC_NAME_PATH;
    private String MARK;

    /**
     * The no-arg constructor leaves all twelve fields null until they are set.
     */
    public ProductEntity() {
    }

    /**
     * Reads the twelve strings back in the exact order writeToParcel wrote them; TOP_PIC_NAME
     * comes before TOP_PIC_NAME_PATH in both.
     */
    protected ProductEntity(Parcel in) {
        TOTALSIZE = in.readString();
        SN = in.readString();
        PRODUCT_TYPE_NAME = in.readString();
        PRODUCT_NAME = in.readString();
        CREATION_DATE = in.readString();
        DAY_NO = in.readString();
        PRICE = in.readString();
        DAY_PRICE = in.readString();
        DISPLAY_SEQ = in.readString();
        TOP_PIC_NAME = in.readString();
        TOP_PIC_NAME_PATH = in.readString();
        MARK = in.readString();
    }

    /**
     * A static creator that the platform looks up to unmarshal instances and arrays.
     */
    public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel in) {
            return new ProductEntity(in);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };

    public String getTOTALSIZE() {
        return TOTALSIZE;
    }

    public void setTOTALSIZE(String TOTALSIZE) {
        this.TOTALSIZE = TOTALSIZE;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getPRODUCT_TYPE_NAME() {
        return PRODUCT_TYPE_NAME;
    }

    public void setPRODUCT_TYPE_NAME(String PRODUCT_TYPE_NAME) {
        this.PRODUCT_TYPE_NAME = PRODUCT_TYPE_NAME;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
    }

    public String getDAY_NO() {
        return DAY_NO;
    }

    public void setDAY_NO(String DAY_NO) {
        this.DAY_NO = DAY_NO;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getDAY_PRICE() {
        return DAY_PRICE;
    }

    public void setDAY_PRICE(String DAY_PRICE) {
        this.DAY_PRICE = DAY_PRICE;
    }

    public String getDISPLAY_SEQ() {
        return DISPLAY_SEQ;
    }

    public void setDISPLAY_SEQ(String DISPLAY_SEQ) {
        this.DISPLAY_SEQ = DISPLAY_SEQ;
    }

    public String getTOP_PIC_NAME() {
        return TOP_PIC_NAME;
    }

    public void setTOP_PIC_NAME(String TOP_PIC_NAME) {
        this.TOP_PIC_NAME = TOP_PIC_NAME;
    }

    public String getTOP_PIC_NAME_PATH() {
        return TOP_PIC_NAME_PATH;
    }

    public void setTOP_PIC_NAME_PATH(String TOP_PIC_NAME_PATH) {
        this.TOP_PIC_NAME_PATH = TOP_PIC_NAME_PATH;
    }

    public String getMARK() {
        return MARK;
    }

    public void setMARK(String MARK) {
        this.MARK = MARK;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the Parcel layout, so a field added here needs a matching read at the same
        // position in the Parcel constructor.
        dest.writeString(TOTALSIZE);
        dest.writeString(SN);
        dest.writeString(PRODUCT_TYPE_NAME);
        dest.writeString(PRODUCT_NAME);
        dest.writeString(CREATION_DATE);
        dest.writeString(DAY_NO);
        dest.writeString(PRICE);
        dest.writeString(DAY_PRICE);
        dest.writeString(DISPLAY_SEQ);
        dest.writeString(TOP_PIC_NAME);
        dest.writeString(TOP_PIC_NAME_PATH);
        dest.writeString(MARK);
    }
}
