/*
 * Describes one location entry of a daily report, with status, coordinates, place name, precision
 * and time all stored as strings. It implements Parcelable the same way as CareEntity:
 * writeToParcel emits the seven own fields in declaration order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that order. Its toString prints those
 * fields and then BaseEntity's.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DayInfoLocationsEntity extends BaseEntity implements Parcelable {
    private String STATUS_NAME;
    /**
     * Longitude and latitude are strings, not numbers, so callers parse them. Both the accessors
     * and the parcel code pass a null or malformed value through unchanged.
     */
    private String LONGITUDE;
    private String LATITUDE;
    private String LOCATION_NAME;
    private String LOCATION_PRECISION;
    private String LOCATION_COORDINATES;
    private String DAY_OF_TIME;

    public String getSTATUS_NAME() {
        return STATUS_NAME;
    }

    public void setSTATUS_NAME(String STATUS_NAME) {
        this.STATUS_NAME = STATUS_NAME;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getLOCATION_NAME() {
        return LOCATION_NAME;
    }

    public void setLOCATION_NAME(String LOCATION_NAME) {
        this.LOCATION_NAME = LOCATION_NAME;
    }

    public String getLOCATION_PRECISION() {
        return LOCATION_PRECISION;
    }

    public void setLOCATION_PRECISION(String LOCATION_PRECISION) {
        this.LOCATION_PRECISION = LOCATION_PRECISION;
    }

    public String getLOCATION_COORDINATES() {
        return LOCATION_COORDINATES;
    }

    public void setLOCATION_COORDINATES(String LOCATION_COORDINATES) {
        this.LOCATION_COORDINATES = LOCATION_COORDINATES;
    }

    public String getDAY_OF_TIME() {
        return DAY_OF_TIME;
    }

    public void setDAY_OF_TIME(String DAY_OF_TIME) {
        this.DAY_OF_TIME = DAY_OF_TIME;
    }

    @Override
    public String toString() {
        return "DayInfoLocationsEntity{" +
                "STATUS_NAME='" + STATUS_NAME + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", LOCATION_NAME='" + LOCATION_NAME + '\'' +
                ", LOCATION_PRECISION='" + LOCATION_PRECISION + '\'' +
                ", LOCATION_COORDINATES='" + LOCATION_COORDINATES + '\'' +
                ", DAY_OF_TIME='" + DAY_OF_TIME + '\'' +
                "} " + super.toString();
    }

    /**
     * Leaves all fields null. It is the only public way to create an instance.
     */
    public DayInfoLocationsEntity() {

    }

    @Override
    public int describeContents() {

        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Must mirror the reads in the Parcel constructor one for one. The inherited BaseEntity
        // fields are not written, so they are null in a copy rebuilt from the parcel.
        dest.writeString(this.STATUS_NAME);
        dest.writeString(this.LONGITUDE);
        dest.writeString(this.LATITUDE);
        dest.writeString(this.LOCATION_NAME);
        dest.writeString(this.LOCATION_PRECISION);
        dest.writeString(this.LOCATION_COORDINATES);
        dest.writeString(this.DAY_OF_TIME);
    }

    protected DayInfoLocationsEntity(Parcel in) {

        this.STATUS_NAME = in.readString();
        this.LONGITUDE = in.readString();
        this.LATITUDE = in.readString();
        this.LOCATION_NAME = in.readString();
        this.LOCATION_PRECISION = in.readString();
        this.LOCATION_COORDINATES = in.readString();
        this.DAY_OF_TIME = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name. Each call to createFromParcel builds a new
     * instance from the parcel's current read position.
     */
    public static final Parcelable.Creator<DayInfoLocationsEntity> CREATOR = new Parcelable.Creator<DayInfoLocationsEntity>() {
        @Override
        public DayInfoLocationsEntity createFromParcel(Parcel source) {
            return new DayInfoLocationsEntity(source);
        }

        @Override
        public DayInfoLocationsEntity[] newArray(int size) {
            return new DayInfoLocationsEntity[size];
        }
    };

}
