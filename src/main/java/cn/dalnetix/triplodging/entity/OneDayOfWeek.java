/*
 * Pairs a day name with that day's OneDayInfo; unlike its neighbours, it does not implement
 * Parcelable itself.
 */
package cn.dalnetix.triplodging.entity;

public class OneDayOfWeek extends BaseEntity{
    private String DAY_NAME;
    private OneDayInfo DAY_INFO_ONE;

    public String getDAY_NAME() {
        return DAY_NAME;
    }

    public void setDAY_NAME(String DAY_NAME) {
        this.DAY_NAME = DAY_NAME;
    }

    public OneDayInfo getDAY_INFO_ONE() {
        return DAY_INFO_ONE;
    }

    public void setDAY_INFO_ONE(OneDayInfo DAY_INFO_ONE) {
        this.DAY_INFO_ONE = DAY_INFO_ONE;
    }

    @Override
    public String toString() {
        // Embeds DAY_INFO_ONE through its own toString and prints "null" when no info is set.
        return "OneDayOfWeek{" +
                "DAY_NAME='" + DAY_NAME + '\'' +
                ", DAY_INFO_ONE=" + DAY_INFO_ONE +
                "} " + super.toString();
    }
}
