/*
 * Carries one history record (ids, device and part details, alarm fields and two flags) and makes
 * it Parcelable so it can travel between Android components. writeToParcel writes ints, strings
 * and bytes in one fixed order, and the Parcel constructor, called through CREATOR, reads them
 * back in that same order. The parcel keeps no field names, so both lists must change together.
 * The two booleans travel as single bytes. toString lists every field but, unlike the sibling
 * entities, does not append BaseEntity's text.
 */
package cn.dalnetix.triplodging.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 历史记录实体类
 */

public class HistoryEntity extends BaseEntity implements Parcelable {

    /**
     * Numeric fields are plain ints, so each one defaults to 0 when unset and can never be null,
     * unlike the three String fields.
     */
    private int eventRecordId;
    private int devicePartId;
    private int userId;
    private int deviceId;
    private int companyCode;
    private int type;
    private int triggerType;
    private int alarmType;
    private String macAddress;
    private String deviceName;
    private int deviceType;
    private String partBarcode;
    private int partType;
    private boolean isDefend;
    private int alarmTime;
    private String attributes;
    private boolean hasImage;
    private int addOn;
    private int id;

    public HistoryEntity() {
    }

    /**
     * Each read must match the type and position of its write. Reading an int where a string was
     * written would misalign every later field, not just that one.
     */
    protected HistoryEntity(Parcel in) {
        eventRecordId = in.readInt();
        devicePartId = in.readInt();
        userId = in.readInt();
        deviceId = in.readInt();
        companyCode = in.readInt();
        type = in.readInt();
        triggerType = in.readInt();
        alarmType = in.readInt();
        macAddress = in.readString();
        deviceName = in.readString();
        deviceType = in.readInt();
        partBarcode = in.readString();
        partType = in.readInt();
        // Any byte other than 0 reads as true. writeToParcel only ever writes 1 or 0, so true and
        // false round-trip exactly.
        isDefend = in.readByte() != 0;
        alarmTime = in.readInt();
        attributes = in.readString();
        hasImage = in.readByte() != 0;
        addOn = in.readInt();
        id = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR and uses it to rebuild instances and
     * arrays from a parcel.
     */
    public static final Creator<HistoryEntity> CREATOR = new Creator<HistoryEntity>() {
        @Override
        public HistoryEntity createFromParcel(Parcel in) {
            return new HistoryEntity(in);
        }

        @Override
        public HistoryEntity[] newArray(int size) {
            // The array comes back filled with nulls, and the framework populates it.
            return new HistoryEntity[size];
        }
    };

    public int getEventRecordId() {
        return eventRecordId;
    }

    public void setEventRecordId(int eventRecordId) {
        this.eventRecordId = eventRecordId;
    }

    public int getDevicePartId() {
        return devicePartId;
    }

    public void setDevicePartId(int devicePartId) {
        this.devicePartId = devicePartId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getPartBarcode() {
        return partBarcode;
    }

    public void setPartBarcode(String partBarcode) {
        this.partBarcode = partBarcode;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public boolean isIsDefend() {
        return isDefend;
    }

    public void setIsDefend(boolean isDefend) {
        this.isDefend = isDefend;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(int alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public int getAddOn() {
        return addOn;
    }

    public void setAddOn(int addOn) {
        this.addOn = addOn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Zero means nothing in the flattened record is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: eight ints, two strings, one int, one string, one int,
        // the isDefend byte, one int, one string, the hasImage byte, then two ints.
        dest.writeInt(eventRecordId);
        dest.writeInt(devicePartId);
        dest.writeInt(userId);
        dest.writeInt(deviceId);
        dest.writeInt(companyCode);
        dest.writeInt(type);
        dest.writeInt(triggerType);
        dest.writeInt(alarmType);
        dest.writeString(macAddress);
        dest.writeString(deviceName);
        dest.writeInt(deviceType);
        dest.writeString(partBarcode);
        dest.writeInt(partType);
        // Booleans are encoded as 1 or 0 in a single byte, which matches the != 0 test used when
        // reading.
        dest.writeByte((byte) (isDefend ? 1 : 0));
        dest.writeInt(alarmTime);
        dest.writeString(attributes);
        dest.writeByte((byte) (hasImage ? 1 : 0));
        dest.writeInt(addOn);
        dest.writeInt(id);
    }

    @Override
    public String toString() {
        // String fields are quoted so null and empty values can be told apart, while ints and
        // booleans appear bare.
        return "HistoryEntity{" +
                "eventRecordId=" + eventRecordId +
                ", devicePartId=" + devicePartId +
                ", userId=" + userId +
                ", deviceId=" + deviceId +
                ", companyCode=" + companyCode +
                ", type=" + type +
                ", triggerType=" + triggerType +
                ", alarmType=" + alarmType +
                ", macAddress='" + macAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType=" + deviceType +
                ", partBarcode='" + partBarcode + '\'' +
                ", partType=" + partType +
                ", isDefend=" + isDefend +
                ", alarmTime=" + alarmTime +
                ", attributes='" + attributes + '\'' +
                ", hasImage=" + hasImage +
                ", addOn=" + addOn +
                ", id=" + id +
                '}';
    }
}
