/*
 * Holds one category record of five strings plus a nested list of MallChildEntity items, all
 * Parcelable, so the whole tree can move in a single parcel. writeToParcel writes the strings and
 * then the list with writeTypedList, which calls each child's own writeToParcel. The Parcel
 * constructor reads the strings, then rebuilds the list through MallChildEntity.CREATOR in the
 * same order.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商城父级目录实体类
 */

public class MallParentEntity extends BaseEntity implements Parcelable {

    private String SN;
    private String PARENT_GT_SN;
    private String GT_NAME;
    private String PIC_NAME;
    private String PIC_NAME_PATH;
    /**
     * Held by reference: the getter returns this same list and the setter stores the caller's
     * list, so changes made through either side show up in the entity.
     */
    private List<MallChildEntity> GOODS_TYPE_SUB;

    public MallParentEntity() {
    }

    protected MallParentEntity(Parcel in) {
        SN = in.readString();
        PARENT_GT_SN = in.readString();
        GT_NAME = in.readString();
        PIC_NAME = in.readString();
        PIC_NAME_PATH = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        // Each child keeps its isTitle flag because MallChildEntity parcels it.
        GOODS_TYPE_SUB = in.createTypedArrayList(MallChildEntity.CREATOR);
    }

    public static final Creator<MallParentEntity> CREATOR = new Creator<MallParentEntity>() {
        @Override
        public MallParentEntity createFromParcel(Parcel in) {
            return new MallParentEntity(in);
        }

        @Override
        public MallParentEntity[] newArray(int size) {
            return new MallParentEntity[size];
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

    public List<MallChildEntity> getGOODS_TYPE_SUB() {
        return GOODS_TYPE_SUB;
    }

    public void setGOODS_TYPE_SUB(List<MallChildEntity> GOODS_TYPE_SUB) {
        this.GOODS_TYPE_SUB = GOODS_TYPE_SUB;
    }

    @Override
    public String toString() {
        // GOODS_TYPE_SUB prints through each child's toString, so the children's text nests inside
        // this output.
        return "MallParentEntity{" +
                "SN='" + SN + '\'' +
                ", PARENT_GT_SN='" + PARENT_GT_SN + '\'' +
                ", GT_NAME='" + GT_NAME + '\'' +
                ", PIC_NAME='" + PIC_NAME + '\'' +
                ", PIC_NAME_PATH='" + PIC_NAME_PATH + '\'' +
                ", GOODS_TYPE_SUB=" + GOODS_TYPE_SUB +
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
        // The list must be written last to match the constructor, which reads it after the five
        // strings.
        dest.writeTypedList(GOODS_TYPE_SUB);
    }
}
