/*
 * Represents one host device and the accessories under it as a mutable bean. Each field has a
 * getter and setter that store and return it unchanged, and the children list holds the Children
 * entries that belong to this host. Values such as state codes, versions, the server address and
 * the encryption key are carried as given, with no validation or conversion. Serializable lets the
 * whole tree, host plus children, be written with Java object serialization. That works only if
 * the List instance placed in children is itself serializable.
 */
package cn.dalnetix.triplodging.iotpsdk;

import java.io.Serializable;
import java.util.List;

/**
 * Before any setter runs, ints are 0, booleans false, and strings and children null. For example,
 * state 0 falls on the first code in the state comment's table. The default type 0 is outside the
 * listed models 101 to 105.
 */
public class GalleLorInfo implements Serializable {
    /**
     * delayEnable, dependDelay and alarmDelay are stored separately, and nothing checks one
     * against another. So a non-zero alarmDelay can be present while delayEnable is false.
     */
    private boolean delayEnable;
    private int dependDelay;
    private int userId; //用户iD
    private String zigbeeVersion;
    private String username;//用户名
    /**
     * state and defendState are independent ints. Updating one never changes the other, so readers
     * of both see whatever each caller last set.
     */
    private int state; //主机布防状态(布防0, 撤防1, 24H布防:2, 在家布防:3, 离家布防:4, 自定义5)
    private int defendState;//主机报警状态(布防2,撤防1,老主机43)
    private int id;//主机id
    private String name;//名称
    private String barcode;//设备主机码
    private String encryptKey;//数据加密KEY
    /**
     * The accessors for this field are isOnline() and setOnline(). JavaBean naming therefore
     * exposes the property as online, not isOnline. isVirtual behaves the same way and appears as
     * virtual.
     */
    private boolean isOnline;//是否在线
    private String publicIp;//公网ip
    private String wifiVersion; //wifi版本
    private String macAddress;//mac地址
    private int type;//设备类型:101:DL1, 102:DL2 ,103:DL3, 104 DL8, 105 DL5
    private String mainVersion;//主机版本信息
    private int parentId;//父设备Id
    private String productVersion;//产品版本
    private boolean authAlarmPush;//是否授权报警推送 true表示授权
    private int wifiFirm;//Wifi 模块厂商【1-lm，2-雅特力】
    private String serverAddress;//服务器地址
    private int addOn;//添加时间
    private boolean isVirtual; //是否虚拟主机
    /**
     * The default 0 matches none of the listed module codes for wifiFirm just above. A 0 there
     * means either the value was never set or it was sent as 0.
     */
    private int alarmDelay;//报警延时
    private int companyCode;//公司代码
    private int deviceId;//连接此设备的主机 id
    private boolean authDefendControl;//是否授权对主机布防和撤防 true表示授权
    private int manufacturerCode;//主机厂商代码
    private String manufacturerName;//主机厂商名字
    private int sirenVolume;//声光音量值
    private int sirenDuration;//声光时长
    /**
     * Stays null until setChildren is called, so code that iterates getChildren must check for
     * null first.
     */
    private List<Children> children;

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getAlarmDelay() {
        return alarmDelay;
    }

    public void setAlarmDelay(int alarmDelay) {
        this.alarmDelay = alarmDelay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public boolean isAuthAlarmPush() {
        return authAlarmPush;
    }

    public void setAuthAlarmPush(boolean authAlarmPush) {
        this.authAlarmPush = authAlarmPush;
    }

    public int getSirenVolume() {
        return sirenVolume;
    }

    public void setSirenVolume(int sirenVolume) {
        this.sirenVolume = sirenVolume;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMainFeature() {
        return mainFeature;
    }

    public void setMainFeature(String mainFeature) {
        this.mainFeature = mainFeature;
    }

    /**
     * Declared here between the accessors. Its position has no effect; it behaves like the fields
     * at the top of the class.
     */
    private String mainFeature;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }


    public int getDependDelay() {
        return dependDelay;
    }

    public void setDependDelay(int dependDelay) {
        this.dependDelay = dependDelay;
    }

    public int getWifiFirm() {
        return wifiFirm;
    }

    public void setWifiFirm(int wifiFirm) {
        this.wifiFirm = wifiFirm;
    }

    public int getAddOn() {
        return addOn;
    }

    public void setAddOn(int addOn) {
        this.addOn = addOn;
    }

    public boolean isAuthDefendControl() {
        return authDefendControl;
    }

    public void setAuthDefendControl(boolean authDefendControl) {
        this.authDefendControl = authDefendControl;
    }

    public int getSirenDuration() {
        return sirenDuration;
    }

    public void setSirenDuration(int sirenDuration) {
        this.sirenDuration = sirenDuration;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public boolean isDelayEnable() {
        return delayEnable;
    }

    public void setDelayEnable(boolean delayEnable) {
        this.delayEnable = delayEnable;
    }

    public int getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(int manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public String getMainVersion() {
        return mainVersion;
    }

    public void setMainVersion(String mainVersion) {
        this.mainVersion = mainVersion;
    }

    /**
     * Returns the key string exactly as stored. This class neither encrypts nor decodes anything
     * with it.
     */
    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWifiVersion() {
        return wifiVersion;
    }

    public void setWifiVersion(String wifiVersion) {
        this.wifiVersion = wifiVersion;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }

    public String getZigbeeVersion() {
        return zigbeeVersion;
    }

    public void setZigbeeVersion(String zigbeeVersion) {
        this.zigbeeVersion = zigbeeVersion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getDefendState() {
        return defendState;
    }

    public void setDefendState(int defendState) {
        this.defendState = defendState;
    }

    public List<Children> getChildren() {
        return children;
    }

    /**
     * Keeps the very list passed in, without copying it. Later additions or removals by the caller
     * show up through getChildren, and the reverse is also true.
     */
    public void setChildren(List<Children> children) {
        this.children = children;
    }

}
