package cn.dalnetix.triplodging.bluetooth;

/**
 * 搜索到的蓝牙设备
 */
public class DeviceBean {
    private String deviceBluetoothName;
    private String deviceMac;
    private int status; //1 已连接, 2 未连接

    public String getDeviceBluetoothName() {
        return deviceBluetoothName;
    }

    public void setDeviceBluetoothName(String deviceBluetoothName) {
        this.deviceBluetoothName = deviceBluetoothName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
