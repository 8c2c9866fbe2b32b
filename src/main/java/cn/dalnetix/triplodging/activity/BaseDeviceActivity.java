/*
 * Drives a Bluetooth LE scan-and-connect cycle for one target device named by deviceName. Every
 * step goes through mHandler messages. Broadcasts from the bound BluetoothBpMyService land in
 * mGattUpdateReceiver, which reloads devices, toggles the subclass dialog or passes data to
 * showResult. loadDevices turns the service's shared static list of found devices into DeviceBeans
 * and connects to the first one whose name matches; otherwise it starts another search. A search
 * waits, scans for 8 seconds, pauses 4 seconds and may load again, gated by the isConnet, isStart
 * and isSuccus flags.
 */
package cn.dalnetix.triplodging.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.dalnetix.triplodging.bluetooth.DeviceBean;
import cn.dalnetix.triplodging.bluetooth.DeviceFinder;
import cn.dalnetix.triplodging.service.BluetoothBpMyService;
import cn.dalnetix.triplodging.utils.HdataUtil;
import cn.dalnetix.triplodging.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseDeviceActivity extends BaseActivity {

    /**
     * Device status values; loadDevices sets bean status 1 for a connected target and 2 for a
     * matched but unconnected one, equal to STATUS_CONNECT and STATUS_DISCONNECT.
     */
    public final int STATUS_NO_CONNECT = 0;
    public final int STATUS_CONNECT = 1;
    public final int STATUS_DISCONNECT = 2;
    public final int STATUS_CONNECTING = 3;
    /**
     * The values from LOADDEVICES to SEARCH_DEVICE are the what codes mHandler switches on, so
     * they must not clash with the literal codes 1111 to 1116 handled in the same switch.
     */
    public final int LOADDEVICES = 4;
    public final int RE_CONNECT = 5;

    public final int SETBOXDATA = 6;
    public final int CANCEL_DIALOG = 7;
    public final int SHOW_DIALOG = 8;
    public final int SEARCH_DEVICE = 9;

    /**
     * registReceiver listens for all three actions; SearchReceiver reacts to Action_Search_Start.
     */
    public final String Action_Search_Start = "Action_Search_Start";
    public final String Action_Search_Stop = "Action_Search_Stop";
    public final String Action_Search_Cont = "Action_Search_Connet";
    final String TAG = "DeviceSearchActivity";
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and onDestroy; uses outside
     * onServiceConnected check it for null first, since binding may not have completed.
     */
    BluetoothBpMyService mBluetoothLeService;
    /**
     * Target name, compared with trimmed scanned names in loadDevices; one fixed model name also
     * triggers a delayed command after connecting.
     */
    String deviceName = "";
    String MACAddress;
    ArrayList<DeviceBean> deviceList;
    /**
     * isStart asks loadDevices to begin a new search as it ends; isConnet lets loadDevices try a
     * connection and is cleared once a non-empty list is examined; isSuccus marks a matched target
     * and stops the 1116 timer from reloading.
     */
    boolean isStart = true;
    boolean isConnet = true;
    boolean isSuccus = false;
    /**
     * Points at the service's static found-device list, re-read on each loadDevices.
     */
    ArrayList<BluetoothDevice> bluetoothDevices;//血压计设备
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so every case here runs there one message at a time.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                msg.obj.toString().trim();
            }
            switch (msg.what) {
                case RE_CONNECT:
                    Log.d(TAG, "开始重新连接设备");
                    break;

                case SETBOXDATA:

                    break;
                case LOADDEVICES://获取设备
                    loadDevices();
                    break;
                case CANCEL_DIALOG:
                    cancelDialog();
                    break;
                case SHOW_DIALOG:
                    showDialog();
                    break;
                // Drops any live connection and replaces the service's static list with a new
                // empty one before searching, so the next loadDevices sees only devices from the
                // new scan.
                case SEARCH_DEVICE:
                    if (mBluetoothLeService != null && mBluetoothLeService.isConnectSuccess()) {
                        mBluetoothLeService.disconnect();
                    }
                    BluetoothBpMyService.findBleBluetoothDevices = new ArrayList<>();
                    startSearchDevice();
                    break;
                // Starts an LE scan and sends 1116 eight seconds later to end it, giving an
                // 8-second scan window.
                case 1115:
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.scanLeDevice(true);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1116);
                        }
                    }, 8000);
                    break;
                // Stops the scan, then waits 4 more seconds before deciding whether to reload.
                case 1116:
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.scanLeDevice(false);
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The reload fires only with no match and isConnet false;
                            // startSearchDevice sets isConnet true, so this happens only if
                            // loadDevices examined a non-empty list during the scan, for example
                            // through the finder's ACTION_FOUND callback.
                            if (!isSuccus) {
                                if (mBluetoothLeService != null) {
                                    if (!isConnet) {
                                        isStart = true;
                                        mHandler.sendEmptyMessage(LOADDEVICES);
                                    }
                                }
                            }
                        }
                    }, 4000);
                    break;
                case 1111:
                    ToastUtil.makeText(BaseDeviceActivity.this, "数据上传成功", 1.0).show();
                    break;
                case 1112:
                    ToastUtil.makeText(BaseDeviceActivity.this, "数据上传失败,请检测设备是否入库", 1.0).show();
                    break;
                case 1113:
                    // Message 1113 hands view setup to the subclass on the handler's thread.
                    initView();


                    break;

                default:
                    break;
            }
        }

    };


    /**
     * An Action_Search_Start broadcast, such as the one registReceiver sends right after
     * registering, posts SEARCH_DEVICE after a one-second delay.
     */
    final BroadcastReceiver SearchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, action);

            if (Action_Search_Start.equals(action)) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(SEARCH_DEVICE);
                    }
                }, 1000);

            } else if (Action_Search_Stop.equals(action)) {
            }
        }
    };

    /**
     * 获取发送连接命令的字节
     *
     * @return
     */
    public static byte[] sendConnet() {
        byte[] b = null;

        try {
            // Returns the same six constant bytes on every call, in a fresh array each time.
            b = new byte[6];

            b[0] = (byte) 0x02;
            b[1] = (byte) 0x40;
            b[2] = (byte) 0xdc;
            b[3] = (byte) 0x01;
            b[4] = (byte) 0xa1;
            b[5] = (byte) 0x3c;
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Given to the service in onServiceConnected; each ACTION_FOUND callback makes the handler
     * rebuild the device list, which can start a connection while a scan is still running.
     */
    DeviceFinder deviceFinder = new DeviceFinder() {

        @Override
        public void discoveryDevices(ArrayList<BluetoothClass.Device> devices) {

        }

        @Override
        public void ACTION_FOUND() {
            mHandler.sendEmptyMessage(LOADDEVICES);
        }
    };
    final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            System.out.println("action = " + action);
            if ("com.example.bluetooth.bp.ACTION_GATT_CONNECTED".equals(action)) {
                // On connect, LOADDEVICES rebuilds the beans so the target shows status 1; because
                // isConnet and isStart were cleared by the connect attempt, that reload neither
                // reconnects nor searches.
                Log.d(TAG, "蓝牙连接成功");
                mHandler.sendEmptyMessage(LOADDEVICES);
                mHandler.sendEmptyMessage(CANCEL_DIALOG);
                // Only for this one model name, the sendConnet bytes are written 10 seconds after
                // connecting, and only if the service is still bound.
                if ("BPM-188".equals(deviceName)) {
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (mBluetoothLeService != null) {
                                mBluetoothLeService.writeRXCharacteristic(sendConnet());
                            }
                        }
                    }, 10 * 1000);
                }

            } else if ("com.example.bluetooth.bp.ACTION_GATT_DISCONNECTED".equals(action)) {

                // Re-arming isConnet lets the LOADDEVICES sent next retry the connection to the
                // matching device straight away.
                isConnet = true;
                System.out.println("蓝牙连接断开");
                // 连接断开
                mHandler.sendEmptyMessage(LOADDEVICES);
                mHandler.sendEmptyMessage(SHOW_DIALOG);

            } else if ("com.example.bluetooth.bp.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Caches the send characteristic once the service list is known.
                getService();
            } else if ("com.example.bluetooth.bp.ACTION_DATA_AVAILABLE".equals(action)) {
                // Each non-null payload goes to the subclass's showResult, followed by
                // HdataUtil.playTips.
                String vlaue = intent.getStringExtra("com.example.bluetooth.bp.EXTRA_DATA");
                if (vlaue != null) {
                    showResult(vlaue);
                    HdataUtil.playTips(BaseDeviceActivity.this);
                }
            }
            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        }
    };

    /**
     * Holds the four action strings matched in mGattUpdateReceiver plus adapter state changes; the
     * strings here and in the receiver must stay identical.
     */
    static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.bp.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.bp.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.bp.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.bp.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * 查询设备
     */
    public void startSearchDevice() {

        // Runs on the UI thread, re-arms isConnet and, on LE-capable devices, schedules 1115 ten
        // seconds later, so one cycle is a 10 s wait, an 8 s scan and a 4 s pause. Without LE
        // support nothing is scheduled and the cycle stops.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isConnet = true;
                if (isBleDevice()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1115);
                        }
                    }, 10000);
                }
            }
        });
    }

    /**
     * 是否支持蓝牙设备
     *
     * @return
     */
    public boolean isBleDevice() {
        // Slot 3 of getVersion holds SDK_INT as text; if parsing fails sdknumber stays 0 and the
        // check is false. Example: "28" parses to 28, which is at least API level 18, so the
        // result then rests on the bluetooth_le system feature.
        String[] version = getVersion();
        int sdknumber = 0;
        try {
            sdknumber = Integer.parseInt(version[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean flag = sdknumber >= 18;

        flag = flag && getPackageManager()
                .hasSystemFeature("android.hardware.bluetooth_le");

        return flag;
    }

    /**
     * 手机信息 硬件信息
     *
     * @return
     */
    public String[] getVersion() {
        // Slots hold the kernel version, release, model and SDK level; if reading /proc/version
        // throws IOException, slot 0 keeps its placeholder.
        String[] version = {"null", "null", "null", "null"};

        String str = "/proc/version";
        try {
            FileReader fr = new FileReader(str);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            String str2 = localBufferedReader.readLine();
            // Splits on runs of whitespace, so a line starting "Linux version 4.14.0" yields
            // "4.14.0" at index 2.
            String[] arrayOfString = str2.split("\\s+");
            version[0] = arrayOfString[2];//KernelVersion
            localBufferedReader.close();
        } catch (IOException e) {
        }
        version[1] = Build.VERSION.RELEASE;// release version
        version[2] = Build.MODEL;// model
        version[3] = Build.DISPLAY;// display build id

        // Overwrites the display id stored just above, so slot 3 holds SDK_INT as text, which
        // isBleDevice parses.
        version[3] = Build.VERSION.SDK_INT + "";
        return version;
    }

    /**
     * 获取蓝牙配置
     */
    @SuppressLint("NewApi")
    public void getService() {
        // Needs a live GATT connection; if the service or characteristic lookup returns null, the
        // resulting exception lands in the catch and leaves mySendBluetoothGattCharacteristic
        // unchanged.
        try {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.getBluetoothGatt().getService(BluetoothBpMyService.serviceUuid)
                        .getCharacteristic(BluetoothBpMyService.characteristicUuid);
                mySendBluetoothGattCharacteristic = mBluetoothLeService.getBluetoothGatt().getService(BluetoothBpMyService.serviceUuid)
                        .getCharacteristic(BluetoothBpMyService.characteristicSendUuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     *
     * @param s
     */
    protected abstract void showResult(String s);

    /**
     * Subclass hooks run on the handler thread: showDialog on disconnect and when a match is
     * found, cancelDialog on connect.
     */
    protected abstract void showDialog();

    protected abstract void cancelDialog();

    /**
     * 加载数据
     */
    public void loadDevices() {
        System.out.println("----------ddd--");
        // Reads the service's static list directly rather than a copy.
        bluetoothDevices = BluetoothBpMyService.findBleBluetoothDevices;
        // Beans are rebuilt from scratch on every call, so status and dedup reflect only the
        // current list.
        deviceList = new ArrayList<DeviceBean>();
        if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
            int size = bluetoothDevices.size();
            for (int i = 0; i < size; i++) {
                DeviceBean deviceBean = new DeviceBean();
                // This local name shadows the field, and this.deviceName is the target. Status is
                // set only on the target's bean: 1 if the service reports a connection, 2
                // otherwise; other beans keep their default.
                String deviceName = "";
                if (bluetoothDevices != null) {
                    deviceName = bluetoothDevices.get(i).getName();
                }
                if (!TextUtils.isEmpty(deviceName)) {
                    if (!TextUtils.isEmpty(this.deviceName)) {
                        if (this.deviceName.equals(deviceName.trim())) {
                            if (mBluetoothLeService != null) {
                                if (mBluetoothLeService.isConnectSuccess()) {
                                    deviceBean.setStatus(1);
                                } else {
                                    deviceBean.setStatus(2);
                                }
                            }
                        }
                    }
                }
                bluetoothDevices.get(i).getAddress();
                deviceBean.setDeviceBluetoothName(deviceName);
                deviceBean.setDeviceMac(bluetoothDevices.get(i).getAddress());

                // Deduplicates by MAC: the inner loop breaks on the first equal address with isAdd
                // false. Example: with A and B listed, a second A matches at j=0 and is skipped.
                boolean isAdd = false;// 是否添加
                if (deviceList.size() > 0) {
                    for (int j = 0; j < deviceList.size(); j++) {
                        if (!deviceList.get(j).getDeviceMac().equals(bluetoothDevices.get(i).getAddress())) {
                            isAdd = true;
                        } else {
                            isAdd = false;
                            break;
                        }
                    }
                } else {
                    isAdd = true;
                }
                if (isAdd) {
                    deviceList.add(deviceBean);
                }
            }
        }
        System.out.println(isConnet + "------------" + deviceList.size());
        // A connection is tried only when isConnet is armed and something was found; isConnet is
        // cleared even if no name matches, so another try needs startSearchDevice or a disconnect
        // to re-arm it.
        if (isConnet && deviceList.size() > 0) {
            isStart = true;
            isConnet = false;
            for (int i = 0; i < deviceList.size(); i++) {

                String deviceName1 = "";
                if (deviceList.get(i).getDeviceBluetoothName() != null) {
                    deviceName1 = deviceList.get(i).getDeviceBluetoothName().trim();
                }
                // The first bean whose trimmed name equals the target wins: the dialog is shown,
                // isSuccus is set, the service connects to its MAC and no new search starts. Each
                // non-matching bean before it clears isSuccus and requests a search.
                if (deviceName.equals(deviceName1)) {
                    mHandler.sendEmptyMessage(SHOW_DIALOG);
                    isSuccus = true;

                    isSuccus = true;
                    String Name = deviceName1;
                    if (deviceName.equals(Name)) {
                        MACAddress = deviceList.get(i).getDeviceMac();
                        if (mBluetoothLeService != null) {
                            mBluetoothLeService.connect(MACAddress);
                        }
                    }

                    isStart = false;
                    break;
                }
                isSuccus = false;
                isStart = true;
            }
        }
        // An empty result always requests a new search.
        if (deviceList.size() == 0) {
            isStart = true;
        }
        // isStart is consumed here, so each loadDevices call starts at most one new search cycle.
        if (isStart) {
            isStart = false;
            // 搜索设备
            startSearchDevice();
        }
    }

    /**
     * 注冊
     */
    void registReceiver() {
        // Registers SearchReceiver and then broadcasts Action_Search_Start, which starts the first
        // search one second later.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action_Search_Start);
        filter.addAction(Action_Search_Stop);
        filter.addAction(Action_Search_Cont);

        registerReceiver(SearchReceiver, filter);
        sendBroadcast(new Intent(Action_Search_Start));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        BluetoothBpMyService.isClosed = false;
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the surrounding try absorbs.
            if (mGattUpdateReceiver != null)
                unregisterReceiver(mGattUpdateReceiver);
            if (SearchReceiver != null)
                unregisterReceiver(SearchReceiver);
        } catch (Exception e) {

        }
        // Disconnects and closes the service's Bluetooth before dropping the reference and
        // stopping the service.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.closeBluetooth();
            mBluetoothLeService = null;
        }

        Intent gattServiceIntent = new Intent(BaseDeviceActivity.this, BluetoothBpMyService.class);
        this.stopService(gattServiceIntent);
        // With isSuccus true and isConnet false, a still-pending 1116 callback skips the reload
        // and loadDevices will not connect.
        isSuccus = true;
        isConnet = false;

    }

    protected abstract void initView();


    /**
     * 通过Service的onBind方法返回后得到Service对象后通过这个类可以取到Service对象，
     * 这样通过ServiceConnection对象就保持了Activity与Service之间的通信。
     */
    final ServiceConnection blemServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothBpMyService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {//初始化失败则关闭
                finish();
            }
            // Routes the service's found-device callbacks to mHandler; if a connection already
            // exists, the characteristic is fetched now instead of waiting for the discovery
            // broadcast.
            mBluetoothLeService.setDeviceFinder(deviceFinder);
            if (mBluetoothLeService.isConnectSuccess()) {
                getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called on unexpected loss of the service; the null checks elsewhere then skip
            // service calls.
            mBluetoothLeService = null;
        }
    };
    /**
     * Written only by getService.
     */
    private BluetoothGattCharacteristic mySendBluetoothGattCharacteristic;

}
