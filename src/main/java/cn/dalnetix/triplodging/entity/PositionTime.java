/*
 * Stores a pair of integers tied to an account identifier as a LitePal table row, and can also be
 * passed through a Parcel. Extending DataSupport gives it LitePal's persistence methods, and the
 * @Column annotations set per-column constraints in the generated table. writeToParcel writes the
 * two ints and then the string, and the Parcel constructor reads them in that same order.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class PositionTime extends DataSupport implements Parcelable {
    /**
     * The unique constraint applies to this column alone, so no two rows may share a positionTime
     * value even if their other columns differ.
     */
    @Column(unique = true, nullable = false)
    private int positionTime;

    @Column(unique = true, nullable = false)
    private int positionTimePosition;

    /**
     * The column defaults to "unknown" in the table when no value is given; because it is also
     * unique, only one row can hold that default.
     */
    @Column(unique = true, nullable = false, defaultValue = "unknown")
    private String AccGuid;

    public PositionTime() {
    }

    public int getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(int positionTime) {
        this.positionTime = positionTime;
    }

    public int getPositionTimePosition() {
        return positionTimePosition;
    }

    public void setPositionTimePosition(int positionTimePosition) {
        this.positionTimePosition = positionTimePosition;
    }

    public String getAccGuid() {
        return AccGuid;
    }

    public void setAccGuid(String accGuid) {
        AccGuid = accGuid;
    }


    /**
     * Reads an int, an int and then a string, which must match the order in writeToParcel.
     */
    protected PositionTime(Parcel in) {
        positionTime = in.readInt();
        positionTimePosition = in.readInt();
        AccGuid = in.readString();
    }

    public static final Creator<PositionTime> CREATOR = new Creator<PositionTime>() {
        @Override
        public PositionTime createFromParcel(Parcel in) {
            return new PositionTime(in);
        }

        @Override
        public PositionTime[] newArray(int size) {
            return new PositionTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(positionTime);
        dest.writeInt(positionTimePosition);
        dest.writeString(AccGuid);
    }

    @Override
    public String toString() {
        return "PositionTime{" +
                "positionTime=" + positionTime +
                ", positionTimePosition=" + positionTimePosition +
                ", AccGuid='" + AccGuid + '\'' +
                "} " + super.toString();
    }
}
