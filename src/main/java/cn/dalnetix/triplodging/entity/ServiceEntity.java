/*
 * Holds eight text fields for one record, made Parcelable so Android can pass it between
 * components. Apart from CREATOR, there is no no-argument constructor. The only constructor takes
 * a Parcel and is protected, so code outside this package that is not a subclass gets instances
 * only through CREATOR. writeToParcel and that constructor share one field order that must not
 * drift apart.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceEntity extends BaseEntity implements Parcelable{
    private String SN;
    private String CREATION_DATE;
    private String USER_NAME;
    private String PRODUCT_SN;
    private String PRODUCT_NAME;
    private String SERVICE_BEGIN_DATE;
    private String SERVICE_END_DATE;
    private String COMMENTS;

    /**
     * Returns the same static CREATOR object every time. It is already initialized by the time any
     * static method of the class can run.
     */
    public static Creator<ServiceEntity> getCREATOR() {
        return CREATOR;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getPRODUCT_SN() {
        return PRODUCT_SN;
    }

    public void setPRODUCT_SN(String PRODUCT_SN) {
        this.PRODUCT_SN = PRODUCT_SN;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getSERVICE_BEGIN_DATE() {
        return SERVICE_BEGIN_DATE;
    }

    public void setSERVICE_BEGIN_DATE(String SERVICE_BEGIN_DATE) {
        this.SERVICE_BEGIN_DATE = SERVICE_BEGIN_DATE;
    }

    public String getSERVICE_END_DATE() {
        return SERVICE_END_DATE;
    }

    public void setSERVICE_END_DATE(String SERVICE_END_DATE) {
        this.SERVICE_END_DATE = SERVICE_END_DATE;
    }

    public String getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(String COMMENTS) {
        this.COMMENTS = COMMENTS;
    }

    /**
     * Sole constructor: fills every field from the Parcel in the order writeToParcel used, from SN
     * to COMMENTS. A null String that was written comes back as null.
     */
    protected ServiceEntity(Parcel in) {
        SN = in.readString();
        CREATION_DATE = in.readString();
        USER_NAME = in.readString();
        PRODUCT_SN = in.readString();
        PRODUCT_NAME = in.readString();
        SERVICE_BEGIN_DATE = in.readString();
        SERVICE_END_DATE = in.readString();
        COMMENTS = in.readString();
    }
    /**
     * Looked up by Android under this exact name when unparcelling; createFromParcel simply calls
     * the protected constructor above.
     */
    public static final Creator<ServiceEntity> CREATOR = new Creator<ServiceEntity>() {
        @Override
        public ServiceEntity createFromParcel(Parcel in) {
            return new ServiceEntity(in);
        }

        @Override
        public ServiceEntity[] newArray(int size) {
            return new ServiceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcelled values are all Strings and none is a file descriptor.
        return 0;
    }

    /**
     * 编写parcelable序列化接口
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight writes in the order the Parcel constructor reads them; a field added here must be
        // read at the same position there.
        dest.writeString(SN);
        dest.writeString(CREATION_DATE);
        dest.writeString(USER_NAME);
        dest.writeString(PRODUCT_SN);
        dest.writeString(PRODUCT_NAME);
        dest.writeString(SERVICE_BEGIN_DATE);
        dest.writeString(SERVICE_END_DATE);
        dest.writeString(COMMENTS);
    }

}
