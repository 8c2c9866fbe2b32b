/*
 * Holds one menu-entry record as nine string fields and makes it Parcelable so it can be handed
 * between Android components. writeToParcel and the Parcel constructor, reached through CREATOR,
 * move the nine strings in the same fixed order. No toString is overridden here, so printing an
 * instance uses whatever BaseEntity provides.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页二级菜单实体类
 */

public class MainFunctionEntity extends BaseEntity implements Parcelable {

    /**
     * Every value stays a raw string, including DISPLAY_SEQ. Ordering by it as text puts "10"
     * before "9" unless it is parsed to a number first.
     */
    private String SN;
    private String CALL_WAY;
    private String URL;
    private String ICON_NAME;
    private String ICON_PATH;
    private String MODULE_ID;
    private String MODULE_NAME;
    private String DISPLAY_SEQ;
    private String CREATION_DATE;

    public MainFunctionEntity() {
    }

    /**
     * Reads the nine strings back in exactly the order writeToParcel wrote them, and a null that
     * was written comes back as null.
     */
    protected MainFunctionEntity(Parcel in) {
        SN = in.readString();
        CALL_WAY = in.readString();
        URL = in.readString();
        ICON_NAME = in.readString();
        ICON_PATH = in.readString();
        MODULE_ID = in.readString();
        MODULE_NAME = in.readString();
        DISPLAY_SEQ = in.readString();
        CREATION_DATE = in.readString();
    }

    /**
     * Static field that Android looks up by the name CREATOR to rebuild entries and arrays from a
     * parcel.
     */
    public static final Creator<MainFunctionEntity> CREATOR = new Creator<MainFunctionEntity>() {
        @Override
        public MainFunctionEntity createFromParcel(Parcel in) {
            return new MainFunctionEntity(in);
        }

        @Override
        public MainFunctionEntity[] newArray(int size) {
            return new MainFunctionEntity[size];
        }
    };

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getCALL_WAY() {
        return CALL_WAY;
    }

    public void setCALL_WAY(String CALL_WAY) {
        this.CALL_WAY = CALL_WAY;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getICON_NAME() {
        return ICON_NAME;
    }

    public void setICON_NAME(String ICON_NAME) {
        this.ICON_NAME = ICON_NAME;
    }

    public String getICON_PATH() {
        return ICON_PATH;
    }

    public void setICON_PATH(String ICON_PATH) {
        this.ICON_PATH = ICON_PATH;
    }

    public String getMODULE_ID() {
        return MODULE_ID;
    }

    public void setMODULE_ID(String MODULE_ID) {
        this.MODULE_ID = MODULE_ID;
    }

    public String getMODULE_NAME() {
        return MODULE_NAME;
    }

    public void setMODULE_NAME(String MODULE_NAME) {
        this.MODULE_NAME = MODULE_NAME;
    }

    public String getDISPLAY_SEQ() {
        return DISPLAY_SEQ;
    }

    public void setDISPLAY_SEQ(String DISPLAY_SEQ) {
        this.DISPLAY_SEQ = DISPLAY_SEQ;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
    }

    @Override
    public int describeContents() {
        // Zero signals that the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel layout. Adding or moving a field means making
        // the same change in the Parcel constructor.
        dest.writeString(SN);
        dest.writeString(CALL_WAY);
        dest.writeString(URL);
        dest.writeString(ICON_NAME);
        dest.writeString(ICON_PATH);
        dest.writeString(MODULE_ID);
        dest.writeString(MODULE_NAME);
        dest.writeString(DISPLAY_SEQ);
        dest.writeString(CREATION_DATE);
    }
}
