/*
 * Models an organization record with up to three contact name and phone pairs, an address,
 * coordinates and a picture path, all held as strings. When read or written with Gson, JSON keys
 * map to fields by name, except the organization name. That name uses the JSON key ORG_NAME but is
 * stored in the field NEWS_TITLE. The same seventeen fields are carried through a Parcel:
 * writeToParcel writes them in declaration order, the Parcel constructor reads them back in that
 * order, and CREATOR is the platform's entry point. toString lists every field, followed by the
 * superclass's output.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrganizationEntity extends  BaseEntity implements Parcelable {
    private String TOTALSIZE;
    private String ORG_ID;
    private String PARENT_ORG_ID;
    /**
     * Gson reads and writes this field under the key ORG_NAME. Renaming the Java field leaves the
     * JSON key unchanged, but removing the annotation would make Gson use the key NEWS_TITLE
     * instead.
     */
    @SerializedName("ORG_NAME")
    private String NEWS_TITLE;
    private String CREATION_DATE;
    private String ORG_ADDRESS;
    private String ORG_STATUS;
    /**
     * The three contact slots are independent fields; nothing here requires an earlier slot to be
     * filled before a later one.
     */
    private String CONTACT_NAME_1;
    private String CONTACT_PHONE_1;
    private String CONTACT_NAME_2;
    private String CONTACT_PHONE_2;
    private String CONTACT_NAME_3;
    private String CONTACT_PHONE_3;
    private String COMMENTS;
    /**
     * Coordinates are strings, so callers must parse them before use and handle null or
     * non-numeric values themselves.
     */
    private String LONGITUDE;
    private String LATITUDE;
    private String TOP_PIC_NAME_PATH;

    /**
     * The no-arg constructor leaves every field null; Gson uses such a constructor when one is
     * present.
     */
    public OrganizationEntity() {
    }

    /**
     * Reads the seventeen strings by position, so this sequence must mirror writeToParcel. If one
     * read were dropped, for example the read of CONTACT_NAME_2, then CONTACT_PHONE_2's value
     * would land in CONTACT_NAME_2 and every later field would shift one slot.
     */
    protected OrganizationEntity(Parcel in) {
        TOTALSIZE = in.readString();
        ORG_ID = in.readString();
        PARENT_ORG_ID = in.readString();
        NEWS_TITLE = in.readString();
        CREATION_DATE = in.readString();
        ORG_ADDRESS = in.readString();
        ORG_STATUS = in.readString();
        CONTACT_NAME_1 = in.readString();
        CONTACT_PHONE_1 = in.readString();
        CONTACT_NAME_2 = in.readString();
        CONTACT_PHONE_2 = in.readString();
        CONTACT_NAME_3 = in.readString();
        CONTACT_PHONE_3 = in.readString();
        COMMENTS = in.readString();
        LONGITUDE = in.readString();
        LATITUDE = in.readString();
        TOP_PIC_NAME_PATH = in.readString();
    }

    /**
     * A static creator that the platform finds by name to rebuild instances and typed arrays from
     * a Parcel.
     */
    public static final Creator<OrganizationEntity> CREATOR = new Creator<OrganizationEntity>() {
        @Override
        public OrganizationEntity createFromParcel(Parcel in) {
            return new OrganizationEntity(in);
        }

        @Override
        public OrganizationEntity[] newArray(int size) {
            return new OrganizationEntity[size];
        }
    };

    public String getTOTALSIZE() {
        return TOTALSIZE;
    }

    public void setTOTALSIZE(String TOTALSIZE) {
        this.TOTALSIZE = TOTALSIZE;
    }

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    public String getPARENT_ORG_ID() {
        return PARENT_ORG_ID;
    }

    public void setPARENT_ORG_ID(String PARENT_ORG_ID) {
        this.PARENT_ORG_ID = PARENT_ORG_ID;
    }

    /**
     * Returns the organization name, because this field receives the JSON value keyed ORG_NAME.
     */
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

    public String getORG_ADDRESS() {
        return ORG_ADDRESS;
    }

    public void setORG_ADDRESS(String ORG_ADDRESS) {
        this.ORG_ADDRESS = ORG_ADDRESS;
    }

    public String getORG_STATUS() {
        return ORG_STATUS;
    }

    public void setORG_STATUS(String ORG_STATUS) {
        this.ORG_STATUS = ORG_STATUS;
    }

    public String getCONTACT_NAME_1() {
        return CONTACT_NAME_1;
    }

    public void setCONTACT_NAME_1(String CONTACT_NAME_1) {
        this.CONTACT_NAME_1 = CONTACT_NAME_1;
    }

    public String getCONTACT_PHONE_1() {
        return CONTACT_PHONE_1;
    }

    public void setCONTACT_PHONE_1(String CONTACT_PHONE_1) {
        this.CONTACT_PHONE_1 = CONTACT_PHONE_1;
    }

    public String getCONTACT_NAME_2() {
        return CONTACT_NAME_2;
    }

    public void setCONTACT_NAME_2(String CONTACT_NAME_2) {
        this.CONTACT_NAME_2 = CONTACT_NAME_2;
    }

    public String getCONTACT_PHONE_2() {
        return CONTACT_PHONE_2;
    }

    public void setCONTACT_PHONE_2(String CONTACT_PHONE_2) {
        this.CONTACT_PHONE_2 = CONTACT_PHONE_2;
    }

    public String getCONTACT_NAME_3() {
        return CONTACT_NAME_3;
    }

    public void setCONTACT_NAME_3(String CONTACT_NAME_3) {
        this.CONTACT_NAME_3 = CONTACT_NAME_3;
    }

    public String getCONTACT_PHONE_3() {
        return CONTACT_PHONE_3;
    }

    public void setCONTACT_PHONE_3(String CONTACT_PHONE_3) {
        this.CONTACT_PHONE_3 = CONTACT_PHONE_3;
    }

    public String getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(String COMMENTS) {
        this.COMMENTS = COMMENTS;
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

    public String getTOP_PIC_NAME_PATH() {
        return TOP_PIC_NAME_PATH;
    }

    public void setTOP_PIC_NAME_PATH(String TOP_PIC_NAME_PATH) {
        this.TOP_PIC_NAME_PATH = TOP_PIC_NAME_PATH;
    }

    @Override
    public String toString() {
        // Labels the name with the Java field name NEWS_TITLE, not the JSON key ORG_NAME.
        return "OrganizationEntity{" +
                "TOTALSIZE='" + TOTALSIZE + '\'' +
                ", ORG_ID='" + ORG_ID + '\'' +
                ", PARENT_ORG_ID='" + PARENT_ORG_ID + '\'' +
                ", NEWS_TITLE='" + NEWS_TITLE + '\'' +
                ", CREATION_DATE='" + CREATION_DATE + '\'' +
                ", ORG_ADDRESS='" + ORG_ADDRESS + '\'' +
                ", ORG_STATUS='" + ORG_STATUS + '\'' +
                ", CONTACT_NAME_1='" + CONTACT_NAME_1 + '\'' +
                ", CONTACT_PHONE_1='" + CONTACT_PHONE_1 + '\'' +
                ", CONTACT_NAME_2='" + CONTACT_NAME_2 + '\'' +
                ", CONTACT_PHONE_2='" + CONTACT_PHONE_2 + '\'' +
                ", CONTACT_NAME_3='" + CONTACT_NAME_3 + '\'' +
                ", CONTACT_PHONE_3='" + CONTACT_PHONE_3 + '\'' +
                ", COMMENTS='" + COMMENTS + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", TOP_PIC_NAME_PATH='" + TOP_PIC_NAME_PATH + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout read back by the constructor, so keep both
        // lists in step when adding or removing a field.
        dest.writeString(TOTALSIZE);
        dest.writeString(ORG_ID);
        dest.writeString(PARENT_ORG_ID);
        dest.writeString(NEWS_TITLE);
        dest.writeString(CREATION_DATE);
        dest.writeString(ORG_ADDRESS);
        dest.writeString(ORG_STATUS);
        dest.writeString(CONTACT_NAME_1);
        dest.writeString(CONTACT_PHONE_1);
        dest.writeString(CONTACT_NAME_2);
        dest.writeString(CONTACT_PHONE_2);
        dest.writeString(CONTACT_NAME_3);
        dest.writeString(CONTACT_PHONE_3);
        dest.writeString(COMMENTS);
        dest.writeString(LONGITUDE);
        dest.writeString(LATITUDE);
        dest.writeString(TOP_PIC_NAME_PATH);
    }
}
