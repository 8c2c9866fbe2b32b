/*
 * Holds one sub-category record of five string fields and an isTitle flag. It is Parcelable so
 * that lists of these records can travel inside MallParentEntity parcels. writeToParcel writes the
 * five strings and then the flag as a byte, and the Parcel constructor reads them back in that
 * same order.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的子目录实体类
 */

public class MallChildEntity extends BaseEntity implements Parcelable {

    //是否是标题
    private boolean isTitle = false;

    private String SN;
    private String PARENT_GT_SN;
    private String GT_NAME;
    private String PIC_NAME;
    private String PIC_NAME_PATH;

    public MallChildEntity() {
    }

    /**
     * isTitle is read last although it is declared first, because writeToParcel writes it last.
     * Only write and read order matter, not declaration order. Any byte other than 0 reads as
     * true.
     */
    protected MallChildEntity(Parcel in) {
        SN = in.readString();
        PARENT_GT_SN = in.readString();
        GT_NAME = in.readString();
        PIC_NAME = in.readString();
        PIC_NAME_PATH = in.readString();
        isTitle = in.readByte() != 0;
    }

    /**
     * Found by the name CREATOR. MallParentEntity also passes it to createTypedArrayList to
     * rebuild its child list.
     */
    public static final Creator<MallChildEntity> CREATOR = new Creator<MallChildEntity>() {
        @Override
        public MallChildEntity createFromParcel(Parcel in) {
            return new MallChildEntity(in);
        }

        @Override
        public MallChildEntity[] newArray(int size) {
            return new MallChildEntity[size];
        }
    };

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getPARENT_GT_SN() {
        return PARENT_GT_SN;
    }

    public void setPARENT_GT_SN(String PARENT_GT_SN) {
        this.PARENT_GT_SN = PARENT_GT_SN;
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

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    @Override
    public String toString() {
        // Includes isTitle, so the flag is visible in logs, and ends with BaseEntity's toString
        // text.
        return "MallChildEntity{" +
                "SN='" + SN + '\'' +
                ", PARENT_GT_SN='" + PARENT_GT_SN + '\'' +
                ", GT_NAME='" + GT_NAME + '\'' +
                ", PIC_NAME='" + PIC_NAME + '\'' +
                ", PIC_NAME_PATH='" + PIC_NAME_PATH + '\'' +
                ", isTitle=" + isTitle +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SN);
        dest.writeString(PARENT_GT_SN);
        dest.writeString(GT_NAME);
        dest.writeString(PIC_NAME);
        dest.writeString(PIC_NAME_PATH);
        // Writing the flag as 1 or 0 after the five strings lets it survive a parcel round trip.
        dest.writeByte((byte) (isTitle ? 1 : 0));
    }
}
