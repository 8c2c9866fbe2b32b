package cn.dalnetix.triplodging.iotpsdk;

import java.io.Serializable;

/**
 * 设备列表中的一台主机
 */
public class GalleLor implements Serializable {
    private int deviceId;//主机id
    private String name;//名称
    private int type;//设备类型: 1 安防主机, 3 电子围栏
    private String barcode;//设备主机码
    private boolean isOnline;//是否在线

    public int getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBarcode() {
        return barcode;
    }

    public boolean isOnline() {
        return isOnline;
    }
}
