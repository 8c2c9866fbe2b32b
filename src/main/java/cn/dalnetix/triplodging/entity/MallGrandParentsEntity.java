/*
 * Holds one category record of four strings and makes it Parcelable. writeToParcel writes SN,
 * GT_NAME, PIC_NAME and PIC_NAME_PATH in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order, so a change to one must be mirrored in the other.
 * Unlike MallParentEntity, it carries no parent serial and no child list.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商城爷级目录实体类
 */

public class MallGrandParentsEntity extends BaseEntity implements Parcelable {

    private String SN;
    private String GT_NAME;
    private String PIC_NAME;
    private String PIC_NAME_PATH;

    public MallGrandParentsEntity() {
    }

    /**
     * Nulls written by writeString come back as null, so fields left unset stay unset after a
     * round trip.
     */
    protected MallGrandParentsEntity(Parcel in) {
        SN = in.readString();
        GT_NAME = in.readString();
        PIC_NAME = in.readString();
        PIC_NAME_PATH = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild records and arrays from a
     * parcel.
     */
    public static final Creator<MallGrandParentsEntity> CREATOR = new Creator<MallGrandParentsEntity>() {
        @Override
        public MallGrandParentsEntity createFromParcel(Parcel in) {
            return new MallGrandParentsEntity(in);
        }

        @Override
        public MallGrandParentsEntity[] newArray(int size) {
            return new MallGrandParentsEntity[size];
        }
    };

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getGT_NAME() {
        return GT_NAME;
    }

    public void setGT_NAME(String GT_NAME) {
        this.GT_NAME = GT_NAME;
    }

    public String getPIC_NAME() {
        return PIC_NAME;
    }

    public void setPIC_NAME(String PIC_NAME) {
        this.PIC_NAME = PIC_NAME;
    }

    public String getPIC_NAME_PATH() {
        return PIC_NAME_PATH;
    }

    public void setPIC_NAME_PATH(String PIC_NAME_PATH) {
        this.PIC_NAME_PATH = PIC_NAME_PATH;
    }

    @Override
    public String toString() {
        // Quotes each string so null and empty values differ, and ends with whatever BaseEntity's
        // toString returns.
        return "MallGrandParentsEntity{" +
                "SN='" + SN + '\'' +
                ", GT_NAME='" + GT_NAME + '\'' +
                ", PIC_NAME='" + PIC_NAME + '\'' +
                ", PIC_NAME_PATH='" + PIC_NAME_PATH + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SN);
        dest.writeString(GT_NAME);
        dest.writeString(PIC_NAME);
        dest.writeString(PIC_NAME_PATH);
    }
}
