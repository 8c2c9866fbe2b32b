/*
 * Holds six text fields for one record, each with a getter and a setter and no checks. The class
 * does not implement Parcelable, so unlike the other entities here it cannot go into a Parcel or
 * Bundle through these methods.
 */
package cn.dalnetix.triplodging.entity;

/**
 * Every field starts as null and stays null until its setter is called.
 */
public class SmartDeviceEntity extends BaseEntity {
    private String SN;
    private String CREATION_DATE;
    private String DEVICE_SN;
    private String DT_NAME;
    private String DEVICE_ALIAS;
    private String PRODUCT_ID;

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
}
