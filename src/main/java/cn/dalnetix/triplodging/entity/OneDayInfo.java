/*
 * Carries one day's step frequency, step total and today's points as strings, and can be passed
 * through a Parcel. writeToParcel and the Parcel constructor must handle the three fields in the
 * same sequence, and CREATOR is what the platform uses to rebuild an instance.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OneDayInfo extends BaseEntity implements Parcelable {
    private String STEP_FREQ;
    private String STEP_SUM;
    private String POINT_TODAY;
    /**
     * The public no-arg constructor lets an instance be created empty and then filled through the
     * setters.
     */
    public OneDayInfo(){}
    public String getSTEP_FREQ() {
        return STEP_FREQ;
    }

    public void setSTEP_FREQ(String STEP_FREQ) {
        this.STEP_FREQ = STEP_FREQ;
    }

    public String getSTEP_SUM() {
        return STEP_SUM;
    }

    public void setSTEP_SUM(String STEP_SUM) {
        this.STEP_SUM = STEP_SUM;
    }

    public String getPOINT_TODAY() {
        return POINT_TODAY;
    }

    public void setPOINT_TODAY(String POINT_TODAY) {
        this.POINT_TODAY = POINT_TODAY;
    }

    @Override
    public String toString() {
        // Appends the superclass's toString, so whatever BaseEntity prints follows the three
        // fields.
        return "OneDayInfo{" +
                "STEP_FREQ='" + STEP_FREQ + '\'' +
                ", STEP_SUM='" + STEP_SUM + '\'' +
                ", POINT_TODAY='" + POINT_TODAY + '\'' +
                "} " + super.toString();
    }

    /**
     * Reads in the order STEP_FREQ, STEP_SUM, POINT_TODAY, matching writeToParcel.
     */
    protected OneDayInfo(Parcel in) {
        STEP_FREQ = in.readString();
        STEP_SUM = in.readString();
        POINT_TODAY = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(STEP_FREQ);
        dest.writeString(STEP_SUM);
        dest.writeString(POINT_TODAY);
    }

    public static final Creator<OneDayInfo> CREATOR = new Creator<OneDayInfo>() {
        @Override
        public OneDayInfo createFromParcel(Parcel source) {
            return new OneDayInfo(source);
        }

        @Override
        public OneDayInfo[] newArray(int size) {
            return new OneDayInfo[size];
        }
    };
}
