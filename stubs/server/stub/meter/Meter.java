// Stand-in for a Bluetooth health meter (a device), played through Robolectric's Bluetooth shadows.
package stub.meter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for a Bluetooth health meter (BPM-188 blood pressure, Sinocare glucose, AET-WD thermometer),
 * played to the app on this host through Robolectric's Bluetooth shadows. Every second while no phone is
 * connected it advertises its name to the running LE scans; a phone that connects finds its GATT service
 * (16-bit UUID; notify characteristic +1, write characteristic +2) and gets one reading as a notification:
 * the blood-pressure meter after the start command 02 40 dc 01 a1 3c is written to it, the others as soon as
 * notifications are switched on. Frames: 02, 40, command, length n, n data bytes, XOR of address..data;
 * a reading is command dd with HP (2 bytes) LP HR, or the value in tenths (2 bytes).
 */
public class Meter implements Runnable {

    static final byte[] START = {0x02, 0x40, (byte) 0xdc, 0x01, (byte) 0xa1, 0x3c};

    final int service;
    final byte[] advert, reading, awaits;
    final BluetoothDevice device;
    final Handler handler = new Handler(Looper.getMainLooper());
    BluetoothGatt gatt;
    BluetoothGattCharacteristic notify;
    boolean answered;

    public static Meter bloodPressure(String mac, int hp, int lp, int hr) {
        return new Meter("BPM-188", mac, 0xfff0, START, hp >> 8, hp, lp, hr);
    }

    public static Meter thermometer(String mac, double t) {
        int v = (int) Math.round(t * 10);
        return new Meter("AET-WD", mac, 0xffe0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, v >> 8, v);
    }

    public static Meter glucometer(String mac, double bg) {
        int v = (int) Math.round(bg * 10);
        return new Meter("Sinocare", mac, 0xffd0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, v >> 8, v);
    }

    Meter(String name, String mac, int service, byte[] awaits, int... data) {
        this.service = service;
        this.awaits = awaits;
        advert = new byte[name.length() + 2];
        advert[0] = (byte) (name.length() + 1);
        advert[1] = 0x09; // complete local name
        System.arraycopy(name.getBytes(), 0, advert, 2, name.length());
        reading = new byte[data.length + 5];
        reading[0] = 0x02;
        reading[1] = 0x40;
        reading[2] = (byte) 0xdd;
        reading[3] = (byte) data.length;
        for (int i = 0; i < data.length; i++) reading[4 + i] = (byte) data[i];
        for (int i = 1; i < reading.length - 1; i++) reading[reading.length - 1] ^= reading[i];
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(g -> handler.post(() -> accept(g)));
        handler.post(this);
    }

    @Override
    public void run() {
        if (gatt == null || !shadowOf(gatt).isConnected()) {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
                scan.onLeScan(device, -60, advert);
        } else if (!answered && Arrays.equals(awaits, shadowOf(gatt).getLatestWrittenBytes())) {
            answered = true;
            notify.setValue(reading);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, reading);
        }
        handler.postDelayed(this, 1000);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    /** A phone connects: offer the service and take the connection. */
    private void accept(BluetoothGatt g) {
        gatt = g;
        answered = false;
        BluetoothGattService s = new BluetoothGattService(uuid(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(uuid(service + 1), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(notify);
        s.addCharacteristic(new BluetoothGattCharacteristic(uuid(service + 2), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(g).addDiscoverableService(s);
        shadowOf(g).allowCharacteristicNotification(notify);
        shadowOf(g).notifyConnection(device.getAddress());
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
