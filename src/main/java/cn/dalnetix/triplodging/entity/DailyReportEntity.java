/*
 * Carries one day's report as string fields plus two lists of nested per-day items, with plain
 * getters and setters. It is not Parcelable, although its location items are.
 */
package cn.dalnetix.triplodging.entity;

import java.util.List;

public class DailyReportEntity extends BaseEntity{
    /**
     * Every value here, including points and step counts, is a String. Any caller doing arithmetic
     * must parse it and handle null or non-numeric text.
     */
    private String SEARCHDATE;
    private String POINT_TODAY;
    private String POINT_FLOAT;
    private String STEP_SUM;
    private String VALID_WEAR;
    private String STEP_FREQ;
    private String HEALTH_INDEX;
    /**
     * Both lists are null until set, and nothing here creates an empty list, so readers must check
     * for null before iterating.
     */
    private List<DayInfoLocationsEntity> DAYINFO_LOCATIONS;
    private List<DayInfoMasksEntity> DAYINFO_MASKS;

    public String getSEARCHDATE() {
        return SEARCHDATE;
    }

    public void setSEARCHDATE(String SEARCHDATE) {
        this.SEARCHDATE = SEARCHDATE;
    }

    public String getPOINT_TODAY() {
        return POINT_TODAY;
    }

    public void setPOINT_TODAY(String POINT_TODAY) {
        this.POINT_TODAY = POINT_TODAY;
    }

    public String getPOINT_FLOAT() {
        return POINT_FLOAT;
    }

    public void setPOINT_FLOAT(String POINT_FLOAT) {
        this.POINT_FLOAT = POINT_FLOAT;
    }

    public String getSTEP_SUM() {
        return STEP_SUM;
    }

    public void setSTEP_SUM(String STEP_SUM) {
        this.STEP_SUM = STEP_SUM;
    }

    public String getVALID_WEAR() {
        return VALID_WEAR;
    }

    public void setVALID_WEAR(String VALID_WEAR) {
        this.VALID_WEAR = VALID_WEAR;
    }

    public String getSTEP_FREQ() {
        return STEP_FREQ;
    }

    public void setSTEP_FREQ(String STEP_FREQ) {
        this.STEP_FREQ = STEP_FREQ;
    }

    public String getHEALTH_INDEX() {
        return HEALTH_INDEX;
    }

    public void setHEALTH_INDEX(String HEALTH_INDEX) {
        this.HEALTH_INDEX = HEALTH_INDEX;
    }

    public List<DayInfoLocationsEntity> getDAYINFO_LOCATIONS() {
        return DAYINFO_LOCATIONS;
    }

    public void setDAYINFO_LOCATIONS(List<DayInfoLocationsEntity> DAYINFO_LOCATIONS) {
        this.DAYINFO_LOCATIONS = DAYINFO_LOCATIONS;
    }

    public List<DayInfoMasksEntity> getDAYINFO_MASKS() {
        return DAYINFO_MASKS;
    }

    public void setDAYINFO_MASKS(List<DayInfoMasksEntity> DAYINFO_MASKS) {
        this.DAYINFO_MASKS = DAYINFO_MASKS;
    }

    @Override
    public String toString() {
        // Lists print through List.toString, which calls each element's toString. Location items
        // print their own fields. Mask items have no override, so they print only the inherited
        // part, e.g. BaseEntity{ServiceID='null', RCode='null', code='null'} followed by the super
        // string.
        return "DailyReportEntity{" +
                "SEARCHDATE='" + SEARCHDATE + '\'' +
                ", POINT_TODAY='" + POINT_TODAY + '\'' +
                ", POINT_FLOAT='" + POINT_FLOAT + '\'' +
                ", STEP_SUM='" + STEP_SUM + '\'' +
                ", VALID_WEAR='" + VALID_WEAR + '\'' +
                ", STEP_FREQ='" + STEP_FREQ + '\'' +
                ", HEALTH_INDEX='" + HEALTH_INDEX + '\'' +
                ", DAYINFO_LOCATIONS=" + DAYINFO_LOCATIONS +
                ", DAYINFO_MASKS=" + DAYINFO_MASKS +
                "} " + super.toString();
    }
}
