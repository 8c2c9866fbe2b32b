/*
 * Plain holder for one time-range entry of a daily report: seven string fields with getters and
 * setters and nothing else.
 */
package cn.dalnetix.triplodging.entity;

/**
 * It overrides neither toString nor the Parcelable methods, so printing it shows only BaseEntity's
 * ID, RCode and code, and it is not Parcelable.
 */
public class DayInfoMasksEntity extends BaseEntity{
    private String STATUS_NAME;
    private String TIME_RANGE;
    private String LOCATION_NAME;
    private String ACTIVE_STATUS;
    private String ACTIVE_TIME;
    /**
     * The start and end times are strings separate from ACTIVE_TIME and TIME_RANGE, and nothing
     * here keeps them consistent with each other.
     */
    private String ACTIVE_START_TIME;
    private String ACTIVE_END_TIME;

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    public String getTIME_RANGE() {
        return TIME_RANGE;
    }

    public void setTIME_RANGE(String TIME_RANGE) {
        this.TIME_RANGE = TIME_RANGE;
    }

    public String getLOCATION_NAME() {
        return LOCATION_NAME;
    }

    public void setLOCATION_NAME(String LOCATION_NAME) {
        this.LOCATION_NAME = LOCATION_NAME;
    }

    public String getACTIVE_STATUS() {
        return ACTIVE_STATUS;
    }

    public void setACTIVE_STATUS(String ACTIVE_STATUS) {
        this.ACTIVE_STATUS = ACTIVE_STATUS;
    }

    public String getACTIVE_TIME() {
        return ACTIVE_TIME;
    }

    public void setACTIVE_TIME(String ACTIVE_TIME) {
        this.ACTIVE_TIME = ACTIVE_TIME;
    }

    public String getACTIVE_START_TIME() {
        return ACTIVE_START_TIME;
    }

    public void setACTIVE_START_TIME(String ACTIVE_START_TIME) {
        this.ACTIVE_START_TIME = ACTIVE_START_TIME;
    }

    public String getACTIVE_END_TIME() {
        return ACTIVE_END_TIME;
    }

    public void setACTIVE_END_TIME(String ACTIVE_END_TIME) {
        this.ACTIVE_END_TIME = ACTIVE_END_TIME;
    }


}
