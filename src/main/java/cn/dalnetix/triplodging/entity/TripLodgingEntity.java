/*
 * Holds thirteen text fields plus one boolean flag for a single record, with getters, setters and
 * Parcel support for passing it between Android components. The Strings travel in declaration
 * order via writeString. The flag travels last as one byte, and the Parcel constructor, reached
 * through CREATOR, reads everything back in that same order. toString prints all fourteen values
 * and then the superclass's string.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TripLodgingEntity extends BaseEntity implements Parcelable {

    private String TOTALSIZE;
    private String SN;
    private String NEWS_TITLE;
    private String ORG_NAME;
    private String USER_NAME;
    private String CUSTOMER_NAME;
    private String CREATION_DATE;
    private String TOP_PIC_NAME;
    private String TOP_PIC_NAME_PATH;
    private String TOP_MARK;
    private String MARK;
    private String ORG_ID;
    private String NEWS_CONTENT;
    /**
     * Only non-String field; it defaults to false and is parcelled as a single byte after all the
     * Strings.
     */
    private boolean isSlecete = false;


    /**
     * Empty constructor for filling through setters; all Strings start null and the flag starts
     * false.
     */
    public TripLodgingEntity() {
    }

    /**
     * Mirrors writeToParcel step for step: thirteen readString calls in declaration order, then
     * one readByte. The byte must be read last because it was written last; reading it earlier
     * would consume part of a String's data instead.
     */
    protected TripLodgingEntity(Parcel in) {
        TOTALSIZE = in.readString();
        SN = in.readString();
        NEWS_TITLE = in.readString();
        ORG_NAME = in.readString();
        USER_NAME = in.readString();
        CUSTOMER_NAME = in.readString();
        CREATION_DATE = in.readString();
        TOP_PIC_NAME = in.readString();
        TOP_PIC_NAME_PATH = in.readString();
        TOP_MARK = in.readString();
        MARK = in.readString();
        ORG_ID = in.readString();
        NEWS_CONTENT = in.readString();
        // Any nonzero byte counts as true. Given the 1 or 0 that writeToParcel produces, true
        // survives as true and false as false.
        isSlecete = in.readByte() != 0;
    }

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

    public String getNEWS_TITLE() {
        return NEWS_TITLE;
    }

    public void setNEWS_TITLE(String NEWS_TITLE) {
        this.NEWS_TITLE = NEWS_TITLE;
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

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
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

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    public String getNEWS_CONTENT() {
        return NEWS_CONTENT;
    }

    public void setNEWS_CONTENT(String NEWS_CONTENT) {
        this.NEWS_CONTENT = NEWS_CONTENT;
    }

    /**
     * The getter has the same name as the field. Java keeps methods and fields apart, so this
     * compiles, and the setter drops the prefix to become setSlecete.
     */
    public boolean isSlecete() {
        return isSlecete;
    }

    public void setSlecete(boolean slecete) {
        isSlecete = slecete;
    }

    /**
     * Android looks up this CREATOR by name to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<TripLodgingEntity> CREATOR = new Creator<TripLodgingEntity>() {
        @Override
        public TripLodgingEntity createFromParcel(Parcel in) {
            return new TripLodgingEntity(in);
        }

        @Override
        public TripLodgingEntity[] newArray(int size) {
            return new TripLodgingEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because nothing parcelled here is a file descriptor.
        return 0;
    }

    /**
     * 编写parcelable序列化接口
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed layout: TOTALSIZE first, NEWS_TITLE third, NEWS_CONTENT thirteenth, then the flag
        // byte. The Parcel constructor reads in exactly this order.
        dest.writeString(TOTALSIZE);
        dest.writeString(SN);
        dest.writeString(NEWS_TITLE);
        dest.writeString(ORG_NAME);
        dest.writeString(USER_NAME);
        dest.writeString(CUSTOMER_NAME);
        dest.writeString(CREATION_DATE);
        dest.writeString(TOP_PIC_NAME);
        dest.writeString(TOP_PIC_NAME_PATH);
        dest.writeString(TOP_MARK);
        dest.writeString(MARK);
        dest.writeString(ORG_ID);
        dest.writeString(NEWS_CONTENT);
        // Encodes the flag as 1 for true and 0 for false, which the constructor decodes with
        // readByte() != 0.
        dest.writeByte((byte) (isSlecete ? 1 : 0));
    }

    @Override
    public String toString() {
        // Unset String fields appear as 'null' inside quotes. The flag prints bare as true or
        // false, and the superclass's toString text is appended after the closing brace.
        return "TripLodgingEntity{" +
                "TOTALSIZE='" + TOTALSIZE + '\'' +
                ", SN='" + SN + '\'' +
                ", NEWS_TITLE='" + NEWS_TITLE + '\'' +
                ", ORG_NAME='" + ORG_NAME + '\'' +
                ", USER_NAME='" + USER_NAME + '\'' +
                ", CUSTOMER_NAME='" + CUSTOMER_NAME + '\'' +
                ", CREATION_DATE='" + CREATION_DATE + '\'' +
                ", TOP_PIC_NAME='" + TOP_PIC_NAME + '\'' +
                ", TOP_PIC_NAME_PATH='" + TOP_PIC_NAME_PATH + '\'' +
                ", TOP_MARK='" + TOP_MARK + '\'' +
                ", MARK='" + MARK + '\'' +
                ", ORG_ID='" + ORG_ID + '\'' +
                ", NEWS_CONTENT='" + NEWS_CONTENT + '\'' +
                ", isSlecete=" + isSlecete +
                "} " + super.toString();
    }
}
