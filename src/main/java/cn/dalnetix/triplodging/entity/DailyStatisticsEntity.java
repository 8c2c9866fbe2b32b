/*
 * Holds one day's statistics as eight string fields with plain accessors: two point values, a
 * health index and five status lengths. It adds no behaviour beyond toString.
 */
package cn.dalnetix.triplodging.entity;

public class DailyStatisticsEntity extends BaseEntity{
    /**
     * All values are kept as strings, so a numeric point or length has to be parsed by the caller,
     * and a missing value stays null rather than 0.
     */
    private String POINT_TODAY;
    private String POINT_FLOAT;
    private String HEALTH_INDEX;
    /**
     * The five *_STATUS_LENGTH fields are independent strings. Nothing here checks that they add
     * up or agree with each other.
     */
    private String OUT_STATUS_LENGTH;
    private String INSIDE_STATUS_LENGTH;
    private String SITTING_STATUS_LENGTH;
    private String WALKING_STATUS_LENGTH;
    private String STEP_STATUS_LENGTH;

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

    public String getHEALTH_INDEX() {
        return HEALTH_INDEX;
    }

    public void setHEALTH_INDEX(String HEALTH_INDEX) {
        this.HEALTH_INDEX = HEALTH_INDEX;
    }

    public String getOUT_STATUS_LENGTH() {
        return OUT_STATUS_LENGTH;
    }

    public void setOUT_STATUS_LENGTH(String OUT_STATUS_LENGTH) {
        this.OUT_STATUS_LENGTH = OUT_STATUS_LENGTH;
    }

    public String getINSIDE_STATUS_LENGTH() {
        return INSIDE_STATUS_LENGTH;
    }

    public void setINSIDE_STATUS_LENGTH(String INSIDE_STATUS_LENGTH) {
        this.INSIDE_STATUS_LENGTH = INSIDE_STATUS_LENGTH;
    }

    public String getSITTING_STATUS_LENGTH() {
        return SITTING_STATUS_LENGTH;
    }

    public void setSITTING_STATUS_LENGTH(String SITTING_STATUS_LENGTH) {
        this.SITTING_STATUS_LENGTH = SITTING_STATUS_LENGTH;
    }

    public String getWALKING_STATUS_LENGTH() {
        return WALKING_STATUS_LENGTH;
    }

    public void setWALKING_STATUS_LENGTH(String WALKING_STATUS_LENGTH) {
        this.WALKING_STATUS_LENGTH = WALKING_STATUS_LENGTH;
    }

    public String getSTEP_STATUS_LENGTH() {
        return STEP_STATUS_LENGTH;
    }

    public void setSTEP_STATUS_LENGTH(String STEP_STATUS_LENGTH) {
        this.STEP_STATUS_LENGTH = STEP_STATUS_LENGTH;
    }

    @Override
    public String toString() {
        // Unlike its siblings, this does not append super.toString(), so the inherited ID, RCode
        // and code never appear in the output. A fresh instance prints every field as 'null'.
        return "DailyStatisticsEntity{" +
                "POINT_TODAY='" + POINT_TODAY + '\'' +
                ", POINT_FLOAT='" + POINT_FLOAT + '\'' +
                ", HEALTH_INDEX='" + HEALTH_INDEX + '\'' +
                ", OUT_STATUS_LENGTH='" + OUT_STATUS_LENGTH + '\'' +
                ", INSIDE_STATUS_LENGTH='" + INSIDE_STATUS_LENGTH + '\'' +
                ", SITTING_STATUS_LENGTH='" + SITTING_STATUS_LENGTH + '\'' +
                ", WALKING_STATUS_LENGTH='" + WALKING_STATUS_LENGTH + '\'' +
                ", STEP_STATUS_LENGTH='" + STEP_STATUS_LENGTH + '\'' +
                '}';
    }
}
