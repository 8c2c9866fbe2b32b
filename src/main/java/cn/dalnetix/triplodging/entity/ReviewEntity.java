/*
 * Holds five text fields for one entry, with value access through getters and setters and
 * transport through Android's Parcel. Unlike the other entities here, TOTALSIZE comes first in the
 * parcel layout, and writeToParcel and the Parcel constructor must keep that shared order.
 * toString lists all five fields and then appends the superclass's own string.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewEntity extends BaseEntity implements Parcelable{
    private String TOTALSIZE;
    private String SN;
    private String CREATION_DATE;
    private String REVIEW;
    private String CUSTOMER_NAME;

    /**
     * Empty constructor; callers fill the fields afterwards with the setters.
     */
    public ReviewEntity() {
    }
    /**
     * Android uses this CREATOR, found by its exact name, to turn a Parcel back into a
     * ReviewEntity or to allocate an array of them.
     */
    public static final Creator<ReviewEntity> CREATOR = new Creator<ReviewEntity>() {
        @Override
        public ReviewEntity createFromParcel(Parcel in) {
            return new ReviewEntity(in);
        }

        @Override
        public ReviewEntity[] newArray(int size) {
            return new ReviewEntity[size];
        }
    };

    public String getTOTALSIZE() {
        return TOTALSIZE;
    }

    public void setTOTALSIZE(String TOTALSIZE) {
        this.TOTALSIZE = TOTALSIZE;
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

    public String getREVIEW() {
        return REVIEW;
    }

    public void setREVIEW(String REVIEW) {
        this.REVIEW = REVIEW;
    }

    public String getCUSTOMER_NAME() {
        return CUSTOMER_NAME;
    }

    public void setCUSTOMER_NAME(String CUSTOMER_NAME) {
        this.CUSTOMER_NAME = CUSTOMER_NAME;
    }

    /**
     * Reads in the same order writeToParcel writes: TOTALSIZE, SN, CREATION_DATE, REVIEW,
     * CUSTOMER_NAME. Reordering either side without the other mixes up the values.
     */
    protected ReviewEntity(Parcel in) {
        TOTALSIZE = in.readString();
        SN = in.readString();
        CREATION_DATE = in.readString();
        REVIEW = in.readString();
        CUSTOMER_NAME = in.readString();
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, so an unset REVIEW shows as
        // REVIEW='null', not as an empty value.
        return "ReviewEntity{" +
                "TOTALSIZE='" + TOTALSIZE + '\'' +
                ", SN='" + SN + '\'' +
                ", CREATION_DATE='" + CREATION_DATE + '\'' +
                ", REVIEW='" + REVIEW + '\'' +
                ", CUSTOMER_NAME='" + CUSTOMER_NAME + '\'' +
                "} " + super.toString();
    }

    /**
     * 内容接口描述，默认返回0即可。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 编写parcelable序列化接口
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TOTALSIZE leads the layout; keep this sequence identical to the Parcel constructor.
        dest.writeString(TOTALSIZE);
        dest.writeString(SN);
        dest.writeString(CREATION_DATE);
        dest.writeString(REVIEW);
        dest.writeString(CUSTOMER_NAME);
    }
}
