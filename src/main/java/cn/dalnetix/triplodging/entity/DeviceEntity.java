/*
 * Holds one device record as six string fields with accessors, and implements Parcelable. The
 * protected Parcel constructor, reached through CREATOR, reads the fields in the same order
 * writeToParcel writes them.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceEntity extends BaseEntity implements Parcelable {
    /**
     * SN and DEVICE_SN are two separate fields, each with its own accessors and its own slot in
     * the parcel.
     */
    private String SN;
    private String CREATION_DATE;
    private String DEVICE_SN;
    private String DT_NAME;
    private String DEVICE_ALIAS;
    private String PRODUCT_ID;

    /**
     * This is the only constructor declared, so new instances come from CREATOR or from code in
     * this package or a subclass.
     */
    protected DeviceEntity(Parcel in) {
        SN = in.readString();
        CREATION_DATE = in.readString();
        DEVICE_SN = in.readString();
        DT_NAME = in.readString();
        DEVICE_ALIAS = in.readString();
        PRODUCT_ID = in.readString();
    }

    public static final Creator<DeviceEntity> CREATOR = new Creator<DeviceEntity>() {
        @Override
        public DeviceEntity createFromParcel(Parcel in) {
            return new DeviceEntity(in);
        }

        @Override
        public DeviceEntity[] newArray(int size) {
            return new DeviceEntity[size];
        }
    };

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

    public String getDEVICE_SN() {
        return DEVICE_SN;
    }

    public void setDEVICE_SN(String DEVICE_SN) {
        this.DEVICE_SN = DEVICE_SN;
    }

    public String getDT_NAME() {
        return DT_NAME;
    }

    public void setDT_NAME(String DT_NAME) {
        this.DT_NAME = DT_NAME;
    }

    public String getDEVICE_ALIAS() {
        return DEVICE_ALIAS;
    }

    public void setDEVICE_ALIAS(String DEVICE_ALIAS) {
        this.DEVICE_ALIAS = DEVICE_ALIAS;
    }

    public String getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public void setPRODUCT_ID(String PRODUCT_ID) {
        this.PRODUCT_ID = PRODUCT_ID;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is SN, CREATION_DATE, DEVICE_SN, DT_NAME, DEVICE_ALIAS, PRODUCT_ID, the same
        // as the reads in the constructor. The inherited BaseEntity fields are not included.
        dest.writeString(SN);
        dest.writeString(CREATION_DATE);
        dest.writeString(DEVICE_SN);
        dest.writeString(DT_NAME);
        dest.writeString(DEVICE_ALIAS);
        dest.writeString(PRODUCT_ID);
    }
}
