/*
 * Holds eleven text fields for one record and lets Android pass the record between components as a
 * Parcel. Every field is a plain String with a getter and a setter, and nothing is parsed or
 * checked on the way in or out. writeToParcel flattens the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * stay aligned whenever a field is added, removed or moved.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicNewsEntity extends BaseEntity implements Parcelable{
    private String SN;
    private String NEWS_TITLE;
    private String CREATION_DATE;
    private String ORG_NAME;
    private String USER_NAME;
    private String CUSTOMER_NAME;
    private String TOP_PIC_NAME;
    private String TOP_PIC_NAME_PATH;
    private String TOP_MARK;
    private String MARK;
    private String TOTALSIZE;
    /**
     * Builds an empty instance to be filled field by field through the setters; until then every
     * field is null.
     */
    public PublicNewsEntity() {
    }
    /**
     * Android finds this object by reflection on the name CREATOR when it unparcels, so it must
     * stay public, static and keep this exact name.
     */
    public static final Creator<PublicNewsEntity> CREATOR = new Creator<PublicNewsEntity>() {
        @Override
        public PublicNewsEntity createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which does the actual field reads.
            return new PublicNewsEntity(in);
        }

        @Override
        public PublicNewsEntity[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new PublicNewsEntity[size];
        }
    };
    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getNEWS_TITLE() {
        return NEWS_TITLE;
    }

    public void setNEWS_TITLE(String NEWS_TITLE) {
        this.NEWS_TITLE = NEWS_TITLE;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
    }

    public String getORG_NAME() {
        return ORG_NAME;
    }

    public void setORG_NAME(String ORG_NAME) {
        this.ORG_NAME = ORG_NAME;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getCUSTOMER_NAME() {
        return CUSTOMER_NAME;
    }

    public void setCUSTOMER_NAME(String CUSTOMER_NAME) {
        this.CUSTOMER_NAME = CUSTOMER_NAME;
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

    public String getTOP_MARK() {
        return TOP_MARK;
    }

    public void setTOP_MARK(String TOP_MARK) {
        this.TOP_MARK = TOP_MARK;
    }

    public String getMARK() {
        return MARK;
    }

    public void setMARK(String MARK) {
        this.MARK = MARK;
    }

    public String getTOTALSIZE() {
        return TOTALSIZE;
    }

    public void setTOTALSIZE(String TOTALSIZE) {
        this.TOTALSIZE = TOTALSIZE;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, from SN through TOTALSIZE; a
     * String written as null comes back as null. Parcel reads carry no field names, so swapping
     * two lines here does not fail. It silently puts one field's text into another, and a missing
     * read shifts every later field by one.
     */
    protected PublicNewsEntity(Parcel in) {
        SN = in.readString();
        NEWS_TITLE = in.readString();
        CREATION_DATE = in.readString();
        ORG_NAME = in.readString();
        USER_NAME = in.readString();
        CUSTOMER_NAME = in.readString();
        TOP_PIC_NAME = in.readString();
        TOP_PIC_NAME_PATH = in.readString();
        TOP_MARK = in.readString();
        MARK = in.readString();
        TOTALSIZE = in.readString();
    }

    /**
     * 内容接口描述，默认返回0即可。
     */
    @Override
    public int describeContents() {
        // Zero says none of the parcelled values is a file descriptor, which holds because every
        // field is a String.
        return 0;
    }

    /**
     * 编写parcelable序列化接口
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor depends on, starting with SN and ending
        // with TOTALSIZE; change both places together.
        dest.writeString(SN);
        dest.writeString(NEWS_TITLE);
        dest.writeString(CREATION_DATE);
        dest.writeString(ORG_NAME);
        dest.writeString(USER_NAME);
        dest.writeString(CUSTOMER_NAME);
        dest.writeString(TOP_PIC_NAME);
        dest.writeString(TOP_PIC_NAME_PATH);
        dest.writeString(TOP_MARK);
        dest.writeString(MARK);
        dest.writeString(TOTALSIZE);
    }
}
