package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位点: 纬度, 经度, 定位时间
 */
public class WatchPositionEntity extends BaseEntity implements Parcelable {
    private String LATITUDE;
    private String LONGITUDE;
    private String CREATION_DATE;

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public WatchPositionEntity() {
    }

    protected WatchPositionEntity(Parcel in) {
        this.LATITUDE = in.readString();
        this.LONGITUDE = in.readString();
        this.CREATION_DATE = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.LATITUDE);
        dest.writeString(this.LONGITUDE);
        dest.writeString(this.CREATION_DATE);
    }

    public static final Parcelable.Creator<WatchPositionEntity> CREATOR = new Parcelable.Creator<WatchPositionEntity>() {
        @Override
        public WatchPositionEntity createFromParcel(Parcel source) {
            return new WatchPositionEntity(source);
        }

        @Override
        public WatchPositionEntity[] newArray(int size) {
            return new WatchPositionEntity[size];
        }
    };
}
