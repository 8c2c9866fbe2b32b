package cn.dalnetix.triplodging.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.dalnetix.triplodging.bluetooth.DeviceFinder;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 健康测量仪的低功耗蓝牙服务: 血压计 BPM-188 (0), 体温计 AET-WD (1), 血糖仪 Sinocare (2).
 * 扫描设备, 连接, 打开测量结果通知, 发送命令, 解析结果并广播给测量页面.
 * 数据帧与 BaseDeviceActivity.sendConnet() 相同: 0x02, 地址 0x40, 命令, 长度 n, n 个数据, 地址到数据的异或校验.
 * 测量结果为命令 0xdd: 血压 高压(2 字节) 低压 心率; 体温 0.1℃ (2 字节); 血糖 0.1mmol/L (2 字节).
 */
public class BluetoothBpMyService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.bp.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.bp.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.bp.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.bp.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.bp.EXTRA_DATA";
    /** 各设备的服务 UUID (16 位), 通知特征 +1, 写特征 +2 */
    private static final int[] SERVICES = {0xfff0, 0xffe0, 0xffd0};
    private static final UUID CLIENT_CONFIG = uuid(0x2902);

    public static ArrayList<BluetoothDevice> findBleBluetoothDevices = new ArrayList<>();
    public static boolean isClosed;
    public static UUID serviceUuid, characteristicUuid, characteristicSendUuid;
    private static int type;

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private DeviceFinder deviceFinder;
    private volatile boolean connectSuccess;

    public static void setUUID(int t) {
        type = t;
        serviceUuid = uuid(SERVICES[t]);
        characteristicUuid = uuid(SERVICES[t] + 1);
        characteristicSendUuid = uuid(SERVICES[t] + 2);
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    public class LocalBinder extends Binder {
        public BluetoothBpMyService getService() {
            return BluetoothBpMyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public void setDeviceFinder(DeviceFinder deviceFinder) {
        this.deviceFinder = deviceFinder;
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (!findBleBluetoothDevices.contains(device)) {
                findBleBluetoothDevices.add(device);
                if (deviceFinder != null) {
                    deviceFinder.ACTION_FOUND();
                }
            }
        }
    };

    public void scanLeDevice(boolean enable) {
        if (mBluetoothAdapter == null) return;
        if (enable) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) return false;
        scanLeDevice(false);
        if (mBluetoothGatt != null) mBluetoothGatt.close();
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
    }

    public void closeBluetooth() {
        scanLeDevice(false);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        connectSuccess = false;
    }

    public boolean isConnectSuccess() {
        return connectSuccess;
    }

    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    /** 向设备的写特征发送命令 */
    public void writeRXCharacteristic(byte[] value) {
        BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicSendUuid);
        if (characteristic == null || value == null) return;
        characteristic.setValue(value);
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            connectSuccess = newState == BluetoothProfile.STATE_CONNECTED;
            broadcastUpdate(connectSuccess ? ACTION_GATT_CONNECTED : ACTION_GATT_DISCONNECTED, null);
            if (connectSuccess) gatt.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(serviceUuid);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) return;
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String data = parse(characteristic.getValue());
            if (data != null) broadcastUpdate(ACTION_DATA_AVAILABLE, data);
        }
    };

    /** 由测量结果帧得出 "高压,低压,心率" 或 体温/血糖值; 其它帧为 null */
    static String parse(byte[] b) {
        if (b == null || b.length < 7 || b[0] != 0x02 || (b[2] & 0xff) != 0xdd || b.length != (b[3] & 0xff) + 5) return null;
        byte check = 0;
        for (int i = 1; i < b.length - 1; i++) check ^= b[i];
        if (check != b[b.length - 1]) return null;
        int value = (b[4] & 0xff) << 8 | (b[5] & 0xff);
        if (type != 0) return String.valueOf(value / 10f);
        return b.length < 9 ? null : value + "," + (b[6] & 0xff) + "," + (b[7] & 0xff);
    }

    private void broadcastUpdate(String action, String data) {
        Intent intent = new Intent(action);
        if (data != null) intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }
}
