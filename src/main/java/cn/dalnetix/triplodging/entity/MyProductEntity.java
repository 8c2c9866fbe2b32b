/*
 * Holds one product record as ten string fields and lets it travel between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence. CREATOR is the entry point the platform calls to rebuild
 * instances. The accessors only get and set fields, so dates, sizes and marks stay as raw strings
 * and any parsing is left to callers.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyProductEntity extends BaseEntity implements Parcelable{
    private String SN;
    private String CREATION_DATE;
    private String USER_NAME;
    private String PROD_NAME;
    private String ORG_NAME;
    private String BEGIN_DATE;
    private String END_DATE;
    private String MARK;
    private String TOTALSIZE;
    private String COMMENTS;
    /**
     * Reads strings by position, so this sequence must match writeToParcel exactly; swapping two
     * lines would silently put, for example, the user name into the product name field.
     */
    protected MyProductEntity(Parcel in) {
        SN = in.readString();
        CREATION_DATE = in.readString();
        USER_NAME = in.readString();
        PROD_NAME = in.readString();
        ORG_NAME = in.readString();
        BEGIN_DATE = in.readString();
        END_DATE = in.readString();
        MARK = in.readString();
        TOTALSIZE = in.readString();
        COMMENTS = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the layout read back by the Parcel constructor, so a new field must
        // be added at the same position in both places.
        dest.writeString(SN);
        dest.writeString(CREATION_DATE);
        dest.writeString(USER_NAME);
        dest.writeString(PROD_NAME);
        dest.writeString(ORG_NAME);
        dest.writeString(BEGIN_DATE);
        dest.writeString(END_DATE);
        dest.writeString(MARK);
        dest.writeString(TOTALSIZE);
        dest.writeString(COMMENTS);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform looks up this static field by name to unmarshal instances, and newArray lets it
     * build typed arrays of them.
     */
    public static final Creator<MyProductEntity> CREATOR = new Creator<MyProductEntity>() {
        @Override
        public MyProductEntity createFromParcel(Parcel in) {
            return new MyProductEntity(in);
        }

        @Override
        public MyProductEntity[] newArray(int size) {
            return new MyProductEntity[size];
        }
    };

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

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getPROD_NAME() {
        return PROD_NAME;
    }

    public void setPROD_NAME(String PROD_NAME) {
        this.PROD_NAME = PROD_NAME;
    }

    public String getORG_NAME() {
        return ORG_NAME;
    }

    public void setORG_NAME(String ORG_NAME) {
        this.ORG_NAME = ORG_NAME;
    }

    public String getBEGIN_DATE() {
        return BEGIN_DATE;
    }

    public void setBEGIN_DATE(String BEGIN_DATE) {
        this.BEGIN_DATE = BEGIN_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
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

    public String getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(String COMMENTS) {
        this.COMMENTS = COMMENTS;
    }
}
