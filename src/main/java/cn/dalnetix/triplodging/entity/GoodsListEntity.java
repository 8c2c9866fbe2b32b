/*
 * Holds one goods-list row as thirteen string fields plus an in-memory isTitle flag, and lets
 * Android pass it between components as a Parcelable. writeToParcel flattens the strings in one
 * fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence, so the two lists must be edited together. isTitle is neither written nor read, so
 * a copy rebuilt from a parcel always has it false.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品列表实体类
 */

public class GoodsListEntity extends BaseEntity implements Parcelable {

    /**
     * Every value, including those that read as counts, prices and dates, is kept as a raw string
     * with no parsing or checking, and any of them may be null.
     */
    private String TOTALSIZE;
    private String SN;
    private String GT_NAME;
    private String GOODS_NAME;
    private String CREATION_DATE;
    private String PRICE;
    private String PROMOTION_PRICE;
    private String TOP_PIC_NAME;
    private String TOP_PIC_NAME_PATH;
    private String GOODS_BRIEF;
    private String TOP_MARK;
    private String HOT_MARK;
    private String PROMOTION_MARK;
    /**
     * Defaults to false, and only setTitle changes it.
     */
    private boolean isTitle;

    public GoodsListEntity() {
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them, because a Parcel carries no
     * field names. If PRICE and PROMOTION_PRICE were swapped here but not there, each would
     * receive the other's value. A null written by writeString comes back as null.
     */
    protected GoodsListEntity(Parcel in) {
        TOTALSIZE = in.readString();
        SN = in.readString();
        GT_NAME = in.readString();
        GOODS_NAME = in.readString();
        CREATION_DATE = in.readString();
        PRICE = in.readString();
        PROMOTION_PRICE = in.readString();
        TOP_PIC_NAME = in.readString();
        TOP_PIC_NAME_PATH = in.readString();
        GOODS_BRIEF = in.readString();
        TOP_MARK = in.readString();
        HOT_MARK = in.readString();
        PROMOTION_MARK = in.readString();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild single instances and
     * typed arrays from a parcel.
     */
    public static final Creator<GoodsListEntity> CREATOR = new Creator<GoodsListEntity>() {
        @Override
        public GoodsListEntity createFromParcel(Parcel in) {
            return new GoodsListEntity(in);
        }

        @Override
        public GoodsListEntity[] newArray(int size) {
            // The returned array holds only nulls of the requested size, and the framework fills
            // the slots.
            return new GoodsListEntity[size];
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

    public String getGT_NAME() {
        return GT_NAME;
    }

    public void setGT_NAME(String GT_NAME) {
        this.GT_NAME = GT_NAME;
    }

    public String getGOODS_NAME() {
        return GOODS_NAME;
    }

    public void setGOODS_NAME(String GOODS_NAME) {
        this.GOODS_NAME = GOODS_NAME;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getPROMOTION_PRICE() {
        return PROMOTION_PRICE;
    }

    public void setPROMOTION_PRICE(String PROMOTION_PRICE) {
        this.PROMOTION_PRICE = PROMOTION_PRICE;
    }

    public String getTOP_PIC_NAME() {
        return TOP_PIC_NAME;
    }

    public void setTOP_PIC_NAME(String TOP_PIC_NAME) {
        this.TOP_PIC_NAME = TOP_PIC_NAME;
    }

    public String getTOP_PIC_NAME_PATH() {
        return TOP_PIC_NAME_PATH;
    }

    public void setTOP_PIC_NAME_PATH(String TOP_PIC_NAME_PATH) {
        this.TOP_PIC_NAME_PATH = TOP_PIC_NAME_PATH;
    }

    public String getGOODS_BRIEF() {
        return GOODS_BRIEF;
    }

    public void setGOODS_BRIEF(String GOODS_BRIEF) {
        this.GOODS_BRIEF = GOODS_BRIEF;
    }

    public String getTOP_MARK() {
        return TOP_MARK;
    }

    public void setTOP_MARK(String TOP_MARK) {
        this.TOP_MARK = TOP_MARK;
    }

    public String getHOT_MARK() {
        return HOT_MARK;
    }

    public void setHOT_MARK(String HOT_MARK) {
        this.HOT_MARK = HOT_MARK;
    }

    public String getPROMOTION_MARK() {
        return PROMOTION_MARK;
    }

    public void setPROMOTION_MARK(String PROMOTION_MARK) {
        this.PROMOTION_MARK = PROMOTION_MARK;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    @Override
    public String toString() {
        // Quotes each string, so a null shows as 'null' and an empty value as ''. isTitle is left
        // out, and the text ends with whatever BaseEntity's toString returns.
        return "GoodsListEntity{" +
                "TOTALSIZE='" + TOTALSIZE + '\'' +
                ", SN='" + SN + '\'' +
                ", GT_NAME='" + GT_NAME + '\'' +
                ", GOODS_NAME='" + GOODS_NAME + '\'' +
                ", CREATION_DATE='" + CREATION_DATE + '\'' +
                ", PRICE='" + PRICE + '\'' +
                ", PROMOTION_PRICE='" + PROMOTION_PRICE + '\'' +
                ", TOP_PIC_NAME='" + TOP_PIC_NAME + '\'' +
                ", TOP_PIC_NAME_PATH='" + TOP_PIC_NAME_PATH + '\'' +
                ", GOODS_BRIEF='" + GOODS_BRIEF + '\'' +
                ", TOP_MARK='" + TOP_MARK + '\'' +
                ", HOT_MARK='" + HOT_MARK + '\'' +
                ", PROMOTION_MARK='" + PROMOTION_MARK + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the thirteen strings in the same order the Parcel constructor reads them. A new
        // field must be added at the same position in both places.
        dest.writeString(TOTALSIZE);
        dest.writeString(SN);
        dest.writeString(GT_NAME);
        dest.writeString(GOODS_NAME);
        dest.writeString(CREATION_DATE);
        dest.writeString(PRICE);
        dest.writeString(PROMOTION_PRICE);
        dest.writeString(TOP_PIC_NAME);
        dest.writeString(TOP_PIC_NAME_PATH);
        dest.writeString(GOODS_BRIEF);
        dest.writeString(TOP_MARK);
        dest.writeString(HOT_MARK);
        dest.writeString(PROMOTION_MARK);
    }
}
