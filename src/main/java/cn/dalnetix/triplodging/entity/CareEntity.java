/*
 * Holds one reminder record as string fields plus two paging integers, with plain accessors. It
 * also implements Android's Parcelable. writeToParcel writes the nine own fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order to
 * rebuild a copy.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CareEntity extends BaseEntity implements Parcelable {
    /**
     * Paging integers are 0 until set, and they go into the parcel with writeInt, unlike the
     * string fields.
     */
    private int PAGE;
    private int PAGESIZE;
    private String REMIND_ID;
    private String REMIND_TYPE;
    private String CONTENT;
    private String REPEAT;
    private String REMIND_DATE;
    private String REMIND_TIME;
    private String ACC_GUID;

    public int getPAGE() {
        return PAGE;
    }

    public void setPAGE(int PAGE) {
        this.PAGE = PAGE;
    }

    public int getPAGESIZE() {
        return PAGESIZE;
    }

    public void setPAGESIZE(int PAGESIZE) {
        this.PAGESIZE = PAGESIZE;
    }

    public String getREMIND_ID() {
        return REMIND_ID;
    }

    public void setREMIND_ID(String REMIND_ID) {
        this.REMIND_ID = REMIND_ID;
    }

    public String getREMIND_TYPE() {
        return REMIND_TYPE;
    }

    public void setREMIND_TYPE(String REMIND_TYPE) {
        this.REMIND_TYPE = REMIND_TYPE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getREPEAT() {
        return REPEAT;
    }

    public void setREPEAT(String REPEAT) {
        this.REPEAT = REPEAT;
    }

    public String getREMIND_DATE() {
        return REMIND_DATE;
    }

    public void setREMIND_DATE(String REMIND_DATE) {
        this.REMIND_DATE = REMIND_DATE;
    }

    public String getREMIND_TIME() {
        return REMIND_TIME;
    }

    public void setREMIND_TIME(String REMIND_TIME) {
        this.REMIND_TIME = REMIND_TIME;
    }

    public String getACC_GUID() {
        return ACC_GUID;
    }

    public void setACC_GUID(String ACC_GUID) {
        this.ACC_GUID = ACC_GUID;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor below. Adding, removing
        // or reordering a field on one side only shifts every later read onto the wrong value.
        // Only this class's fields are written, so the inherited ID, RCode and code come back null
        // after a round trip.
        dest.writeInt(this.PAGE);
        dest.writeInt(this.PAGESIZE);
        dest.writeString(this.REMIND_ID);
        dest.writeString(this.REMIND_TYPE);
        dest.writeString(this.CONTENT);
        dest.writeString(this.REPEAT);
        dest.writeString(this.REMIND_DATE);
        dest.writeString(this.REMIND_TIME);
        dest.writeString(this.ACC_GUID);
    }

    /**
     * Leaves every field at its default: null for the strings and 0 for the two paging ints.
     */
    public CareEntity() {
    }

    protected CareEntity(Parcel in) {
        this.PAGE = in.readInt();
        this.PAGESIZE = in.readInt();
        this.REMIND_ID = in.readString();
        this.REMIND_TYPE = in.readString();
        this.CONTENT = in.readString();
        this.REPEAT = in.readString();
        this.REMIND_DATE = in.readString();
        this.REMIND_TIME = in.readString();
        this.ACC_GUID = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an empty array of
     * the given size.
     */
    public static final Parcelable.Creator<CareEntity> CREATOR = new Parcelable.Creator<CareEntity>() {
        @Override
        public CareEntity createFromParcel(Parcel source) {
            return new CareEntity(source);
        }

        @Override
        public CareEntity[] newArray(int size) {
            return new CareEntity[size];
        }
    };

    @Override
    public String toString() {
        // Ends with BaseEntity's toString, so the inherited fields are printed after this class's
        // nine.
        return "CareEntity{" +
                "PAGE=" + PAGE +
                ", PAGESIZE=" + PAGESIZE +
                ", REMIND_ID='" + REMIND_ID + '\'' +
                ", REMIND_TYPE='" + REMIND_TYPE + '\'' +
                ", CONTENT='" + CONTENT + '\'' +
                ", REPEAT='" + REPEAT + '\'' +
                ", REMIND_DATE='" + REMIND_DATE + '\'' +
                ", REMIND_TIME='" + REMIND_TIME + '\'' +
                ", ACC_GUID='" + ACC_GUID + '\'' +
                "} " + super.toString();
    }
}
