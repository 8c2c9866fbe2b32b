/*
 * Callbacks for device discovery: one takes the collected device list, the other signals a search.
 */
package cn.dalnetix.triplodging.bluetooth;

import android.bluetooth.BluetoothClass;

import java.util.ArrayList;

public interface DeviceFinder {
    //找到设备
    //找到了所有之后，就添加进这个集合里面
    void discoveryDevices(ArrayList<BluetoothClass.Device> devices);
    //查找设备
    void ACTION_FOUND();
}
