/*
 * Describes one device entry, by its field comments most often an accessory under a host. It is a
 * plain mutable bean with a public no-argument constructor, a getter and setter for each field,
 * and a toString that prints every field. GalleLorInfo keeps a list of these as its children, so a
 * host object carries its accessories with it. No setter validates or derives anything: each
 * stores its argument as given, and each getter returns the stored value. Implementing
 * Serializable lets an instance be written with Java object serialization together with the host
 * that holds it.
 */
package cn.dalnetix.triplodging.iotpsdk;

import java.io.Serializable;

/**
 * Until a setter runs, every field keeps its Java default: 0, false or null. For example, a new
 * instance reports dataState 0, which the dataState comment reads as deleted. It also reports type
 * 0, which is outside the listed accessory codes.
 */
public class Children implements Serializable {
    private int devicePartId;
    private int userId; //用户id
    private int deviceId;//主机id
    private int companyCode;//公司代码
    private String barcode;//条形码
    private int deviceType;//设备类型：1主机,2配件
    /**
     * setType stores any int and does not restrict it to the listed codes, so code that branches
     * on it needs a default case for unknown values.
     */
    private int type;//配件类型,1.门磁，2.红外，3.水浸，4.声光魔术棒，5.声光拾音器，6.情景面板（默认），7.遥控/遥控钥匙/按键，8.光照开关，9.震动、100.主机
    private int state;
    private int manufacturerCode;// 设备厂商代码
    private String manufacturerName;//设备厂商名字
    /**
     * These four defend flags only report what the entry allows. Nothing here acts on them or ties
     * one to another, so any combination can be stored, including all four false.
     */
    private boolean masterUnDefend;//是否可撤防,true可以，false不可以
    private boolean masterHomeDefend;//是否可在家布防，true可以，false不可以
    private boolean masterAwayDefend;// 是否可外出布防，true可以，false不可以
    private boolean alwaysDefend;//是否可 24H 布防，true可以，false不可以
    private boolean lowVoltage;//是否低压，true表示低压，false不表示低压
    /**
     * dataState is kept apart from offNet. Setting dataState to -1 leaves offNet unchanged, and
     * the reverse is also true, so the two can disagree unless the caller updates both.
     */
    private int dataState; //数据数据状态(1正常 0删除,-1离线)
    private String name;//配件名字
    private String mainFeature;// 配件主要特征
    private boolean offNet;// 是否离线：true表示离线，false表示未离线
    private boolean lightSwitch;//true开，false关
    private boolean sirenSwitch;//true开，false关
    private String description;//配件描述
    private String productVersion;//配件产品版本
    private int addOn;//配件添加时间
    private int deleteOn;
    private int id;//渠道id
    private int partCode;//分组id
    private String location;//位置
    /**
     * Held as one String, not a list. This class never splits or parses it.
     */
    private String users;//授权用户

    /**
     * No range is enforced for duration or volume, so zero or negative values are stored like any
     * other.
     */
    private int sirenDuration;//声光时长
    private int sirenVolume;//声光音量
    /**
     * Leaves every field at its default. Callers fill the object afterwards through the setters.
     */
    public Children() {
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(int manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public boolean isMasterUnDefend() {
        return masterUnDefend;
    }

    public void setMasterUnDefend(boolean masterUnDefend) {
        this.masterUnDefend = masterUnDefend;
    }

    public boolean isMasterHomeDefend() {
        return masterHomeDefend;
    }

    public void setMasterHomeDefend(boolean masterHomeDefend) {
        this.masterHomeDefend = masterHomeDefend;
    }

    public boolean isMasterAwayDefend() {
        return masterAwayDefend;
    }

    public void setMasterAwayDefend(boolean masterAwayDefend) {
        this.masterAwayDefend = masterAwayDefend;
    }

    public boolean isAlwaysDefend() {
        return alwaysDefend;
    }

    public void setAlwaysDefend(boolean alwaysDefend) {
        this.alwaysDefend = alwaysDefend;
    }

    public boolean isLowVoltage() {
        return lowVoltage;
    }

    public void setLowVoltage(boolean lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public String getMainFeature() {
        return mainFeature;
    }

    public void setMainFeature(String mainFeature) {
        this.mainFeature = mainFeature;
    }

    public boolean isOffNet() {
        return offNet;
    }

    public void setOffNet(boolean offNet) {
        this.offNet = offNet;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDeleteOn() {
        return deleteOn;
    }

    public void setDeleteOn(int deleteOn) {
        this.deleteOn = deleteOn;
    }

    public int getPartCode() {
        return partCode;
    }

    public void setPartCode(int partCode) {
        this.partCode = partCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public int getSirenDuration() {
        return sirenDuration;
    }

    public void setSirenDuration(int sirenDuration) {
        this.sirenDuration = sirenDuration;
    }

    public int getSirenVolume() {
        return sirenVolume;
    }

    public void setSirenVolume(int sirenVolume) {
        this.sirenVolume = sirenVolume;
    }

    /**
     * The light and siren switch flags are stored independently of sirenDuration and sirenVolume.
     * Turning sirenSwitch off leaves the duration and volume values as they were.
     */
    public boolean isLightSwitch() {
        return lightSwitch;
    }

    public void setLightSwitch(boolean lightSwitch) {
        this.lightSwitch = lightSwitch;
    }

    public boolean isSirenSwitch() {
        return sirenSwitch;
    }

    public void setSirenSwitch(boolean sirenSwitch) {
        this.sirenSwitch = sirenSwitch;
    }

    /**
     * Lists all 31 fields, but not in declaration order: lightSwitch and sirenSwitch come last, so
     * a new field has to be added here by hand. String fields are wrapped in single quotes, and an
     * unset one prints as 'null'. For example, an unset barcode gives barcode='null', which looks
     * the same as the literal text null.
     */
    @Override
    public String toString() {
        return "Children{" +
                "devicePartId=" + devicePartId +
                ", userId=" + userId +
                ", deviceId=" + deviceId +
                ", companyCode=" + companyCode +
                ", barcode='" + barcode + '\'' +
                ", deviceType=" + deviceType +
                ", type=" + type +
                ", state=" + state +
                ", manufacturerCode=" + manufacturerCode +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", masterUnDefend=" + masterUnDefend +
                ", masterHomeDefend=" + masterHomeDefend +
                ", masterAwayDefend=" + masterAwayDefend +
                ", alwaysDefend=" + alwaysDefend +
                ", lowVoltage=" + lowVoltage +
                ", dataState=" + dataState +
                ", name='" + name + '\'' +
                ", mainFeature='" + mainFeature + '\'' +
                ", offNet=" + offNet +
                ", description='" + description + '\'' +
                ", productVersion='" + productVersion + '\'' +
                ", addOn=" + addOn +
                ", deleteOn=" + deleteOn +
                ", id=" + id +
                ", partCode=" + partCode +
                ", location='" + location + '\'' +
                ", users='" + users + '\'' +
                ", sirenDuration=" + sirenDuration +
                ", sirenVolume=" + sirenVolume +
                ", lightSwitch=" + lightSwitch +
                ", sirenSwitch=" + sirenSwitch +
                '}';
    }
}
