package cn.dalnetix.triplodging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelor.device.GalleLorDriver;
import com.gallelor.device.IotpQRCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.dalnetix.triplodging.activity.*;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import stub.backend.DeviceCloud;
import stub.wifimodule.WifiModule;

/** Home security: hosts, the alarm box and its parts, fences, and adding them over Wi-Fi. */
public class SecurityTest extends AppTest {

    static final String KEY = "0123456789ABCDEF";
    static int n;
    String guid, token;

    @Test
    public void seeMyHosts() throws Exception {
        user(box(), fence());
        HomeMonitoringActivity h = home();
        assertEquals("智能安防", text(h.findViewById(R.id.tv_title)));
        assertEquals(3, rv(h, R.id.rv_device).getAdapter().getItemCount());
        assertEquals("F1", text(item(rv(h, R.id.rv_device), 1).findViewById(R.id.galleLorList_ItemDevid)));
    }

    @Test
    public void openCameraApp() {
        TutelageActivity t = Robolectric.buildActivity(TutelageActivity.class).setup().get();
        click(t, R.id.iv_care);
        Intent store = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("pkgname=com.macrovideo.v380"));
        ComponentName v380 = new ComponentName("com.macrovideo.v380", "com.macrovideo.v380.Main");
        shadowOf(t.getPackageManager()).addActivityIfNotPresent(v380);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(t.getPackageManager()).addIntentFilterForActivity(v380, launcher);
        click(t, R.id.iv_care);
        assertEquals(v380, shadowOf(t).getNextStartedActivity().getComponent());
    }

    @Test
    public void addBoxByQrCodeAndWifi() throws Exception {
        user();
        HomeMonitoringActivity h = home();
        assertEquals(1, rv(h, R.id.rv_device).getAdapter().getItemCount());
        ScanActivity s = open(h, 0, ScanActivity.class);
        type(s, R.id.ed_deviceId, "LH10102A99999999999");
        click(s, R.id.btn_add);
        waitFor(() -> "请检查设备是否入库！".equals(ShadowToast.getTextOfLatestToast()));
        WifiModule module = new WifiModule("A00000000001").start();
        try {
            ConfigWifiActivity w = wifi(scan(s, "LH10102A00000000001"), "连接WI-FI");
            AddDeviceActivity a = next(w, AddDeviceActivity.class);
            assertEquals("恭喜您!添加成功!", text(a.findViewById(R.id.textView)));
            assertEquals("home-wifi|12345678|127.0.0.1|18999", module.ssid + "|" + module.password + "|"
                    + module.settings.get("HORNIP") + "|" + module.settings.get("HORNPORT"));
            assertEquals(16, module.settings.get("HORNKEY").length());
            assertTrue(module.restarted);
        } finally {
            module.stop();
        }
        assertEquals(2, rv(home(), R.id.rv_device).getAdapter().getItemCount());
    }

    @Test
    public void boundHostIsRefused() throws Exception {
        user("LH10102A00000000002");
        user();
        WifiModule module = new WifiModule("A00000000002").start();
        try {
            wifi(scan(open(home(), 0, ScanActivity.class), "LH10102A00000000002"), "连接WI-FI");
            waitLong(() -> "该设备已被绑定！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            module.stop();
        }
    }

    @Test
    public void seeAlarmBoxAndParts() throws Exception {
        int id = user(box() + "," + part("51") + "," + part("31"))[0];
        HomeMonitoringInfoActivity b = open(home(), 0, HomeMonitoringInfoActivity.class);
        RecyclerView rv = rv(b, R.id.rv_device);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("无线烟雾传感器 防护中", row(rv, 0));
        assertEquals("门窗开关传感器 暂停防护", row(rv, 1));
        cloud("PUT", "/devices/" + id, "defendState", "1");
        LocalBroadcastManager.getInstance(b).sendBroadcast(new Intent("cn.dalnetix.triplodging.sbmsg"));
        waitFor(() -> row(rv, 1).equals("门窗开关传感器 防护中"));
    }

    @Test
    public void armDisarmAndSilence() throws Exception {
        int id = user(box() + "," + part("95"))[0];
        HomeMonitoringInfoActivity b = open(home(), 0, HomeMonitoringInfoActivity.class);
        int[] buttons = {R.id.btn_out, R.id.btn_home, R.id.btn_disarm};
        waitFor(() -> red(b, R.id.btn_disarm));
        for (int i = 0; i < 3; i++) {
            int button = buttons[i];
            click(b, button);
            waitFor(() -> red(b, button));
            assertFalse(red(b, buttons[(i + 1) % 3]) || red(b, buttons[(i + 2) % 3]));
            assertEquals(i + 1, device(id).get("defendState").getAsInt());
        }
        click(b, R.id.img_xj);
        waitFor(() -> events("deviceId=" + id).contains("\"type\":30007"));
        backend.area(DeviceCloud.class).setOnline(id, false);
        click(b, R.id.btn_out);
        waitFor(() -> "设备已离线离线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, device(id).get("defendState").getAsInt());
    }

    @Test
    public void addPartByQrCode() throws Exception {
        int id = user(box())[0];
        HomeMonitoringInfoActivity b = open(home(), 0, HomeMonitoringInfoActivity.class);
        click(b, R.id.rl_add);
        ScanActivity s = next(b, ScanActivity.class);
        type(s, R.id.ed_deviceId, "5100000000000001");
        click(s, R.id.btn_add);
        waitFor(s::isFinishing);
        assertEquals("配件添加成功", ShadowToast.getTextOfLatestToast());
        back(s, b);
        ViewGroup help = b.findViewById(R.id.rl_show);
        waitFor(() -> help.getVisibility() == View.VISIBLE && help.getChildCount() == 1);
        click(help.getChildAt(0).findViewById(R.id.tv_zigBee));
        waitFor(() -> events("deviceId=" + id).contains("\"type\":31003"));
        click(help.getChildAt(0).findViewById(R.id.btn_sucess));
        waitFor(() -> row(rv(b, R.id.rv_device), 0).equals("无线烟雾传感器 防护中"));
    }

    @Test
    public void configureAndRemovePart() throws Exception {
        int id = user(box() + "," + part("95"))[0];
        HomeMonitoringInfoActivity b = open(home(), 0, HomeMonitoringInfoActivity.class);
        SensorSettingActivity s = sensor(b);
        click(s, R.id.layout_location);
        click(s, R.id.picker_yes);
        waitFor(() -> text(s.findViewById(R.id.location)).equals("客厅"));
        click(s, R.id.volume_add);
        waitFor(() -> text(s.findViewById(R.id.volume_size)).equals("3"));
        click(s, R.id.volume_add);
        assertEquals("音量最大为3", ShadowToast.getTextOfLatestToast());
        rename(s, R.id.layout_sensor_name, "客厅警号");
        assertEquals("客厅警号", text(s.findViewById(R.id.sensor_name)));
        JsonObject part = device(id).getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals("客厅|客厅警号|3", part.get("location").getAsString() + "|" + part.get("name").getAsString() + "|" + part.get("sirenVolume"));
        click(s, R.id.layout_delete);
        waitFor(s::isFinishing);
        back(s, b);
        waitFor(() -> rv(b, R.id.rv_device).getAdapter().getItemCount() == 0);
        assertEquals(0, device(id).getAsJsonArray("children").size());
    }

    @Test
    public void partHistory() throws Exception {
        user(box() + "," + part("31"));
        SensorSettingActivity s = sensor(open(home(), 0, HomeMonitoringInfoActivity.class));
        click(s, R.id.layout_location);
        click(s, R.id.picker_yes);
        waitFor(() -> text(s.findViewById(R.id.location)).equals("客厅"));
        click(s, R.id.layout_history);
        HistoryActivity h = next(s, HistoryActivity.class);
        RecyclerView rv = rv(h, R.id.history_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("修改安装位置", text(item(rv, 0).findViewById(R.id.event)));
        assertEquals("添加配件", text(item(rv, 1).findViewById(R.id.event)));
    }

    @Test
    public void boxSettings() throws Exception {
        int id = user(box() + "," + part("31"))[0];
        HomeMonitoringInfoActivity b = open(home(), 0, HomeMonitoringInfoActivity.class);
        waitFor(() -> red(b, R.id.btn_disarm));
        click(b, R.id.img_setting);
        HomeMonitoringSettingActivity s = next(b, HomeMonitoringSettingActivity.class);
        assertEquals("T1", text(s.findViewById(R.id.device_name)));
        click(s, R.id.rl_out_laying);
        OutLayingActivity o = next(s, OutLayingActivity.class);
        click(item(rv(o, R.id.rv_out), 0));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(o, R.id.rl_yc);
        waitFor(() -> o.findViewById(R.id.layout_yc).getVisibility() == View.VISIBLE);
        click(o, R.id.rl_left);
        back(o, s);
        Class<?>[] screens = {HomeLayingActivity.class, DisarmActivity.class};
        int[][] ids = {{R.id.rl_home_laying, R.id.rv_home}, {R.id.rl_disarm, R.id.rv_disarm}};
        for (int i = 0; i < 2; i++) {
            click(s, ids[i][0]);
            Activity a = next(s, screens[i].asSubclass(Activity.class));
            click(item(rv(a, ids[i][1]), 0));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            click(a, R.id.rl_left);
            back(a, s);
        }
        JsonObject part = device(id).getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals("false true false", part.get("masterAwayDefend") + " " + part.get("masterHomeDefend") + " " + part.get("masterUnDefend"));
        assertTrue(device(id).get("delayEnable").getAsBoolean());
        rename(s, R.id.layout_device_name, "客厅主机");
        assertEquals("客厅主机", text(s.findViewById(R.id.device_name)));
        click(s, R.id.layout_delete);
        dialogYes();
        waitFor(s::isFinishing);
        back(s, b);
        assertTrue(b.isFinishing());
        assertTrue(cloud("GET", "/devices/" + id).contains("2002"));
    }

    @Test
    public void watchFence() throws Exception {
        int id = user(fence())[0];
        FenceMonitoringActivity f = open(home(), 0, FenceMonitoringActivity.class);
        waitFor(() -> rv(f, R.id.rv_device).getAdapter().getItemCount() == 1);
        assertEquals("添加设备", text(item(rv(f, R.id.rv_device), 0).findViewById(R.id.fence_event)));
        waitFor(() -> red(f, R.id.btn_disarm));
        click(f, R.id.btn_out);
        waitFor(() -> red(f, R.id.btn_out) && !red(f, R.id.btn_disarm));
        assertEquals(1, device(id).get("defendState").getAsInt());
    }

    @Test
    public void fenceSettings() throws Exception {
        int id = user(fence())[0];
        FenceMonitoringSettingActivity s = fenceSetting();
        assertEquals("F1-V1.2", text(s.findViewById(R.id.tv_versions)));
        click(s, R.id.rl_sensitivity_setting);
        click(s, R.id.picker_yes);
        waitFor(() -> "灵敏度设置成功".equals(ShadowToast.getTextOfLatestToast()));
        click(s, R.id.rl_sound_setting);
        FenceSoundSettingActivity v = next(s, FenceSoundSettingActivity.class);
        click(v, R.id.volume_add);
        waitFor(() -> text(v.findViewById(R.id.volume_size)).equals("4"));
        rename(s, R.id.layout_device_name, "院子");
        assertEquals("院子|4", device(id).get("name").getAsString() + "|" + device(id).get("sirenVolume"));
    }

    @Test
    public void moveFenceToAnotherWifi() throws Exception {
        user("LH10302A00000000003");
        WifiModule module = new WifiModule("A00000000003").start();
        try {
            FenceMonitoringSettingActivity s = fenceSetting();
            click(s, R.id.rl_wifi);
            dialogYes();
            ConfigWifiActivity w = wifi(next(s, RebootDeviceActivity.class), "Wi-Fi重置");
            AddDeviceActivity a = next(w, AddDeviceActivity.class);
            assertEquals("WiFi重置成功!", text(a.findViewById(R.id.textView)));
            assertEquals(KEY, module.settings.get("HORNKEY"));
            assertEquals("18999", module.settings.get("HORNPORT"));
        } finally {
            module.stop();
        }
    }

    @Test
    public void deleteFence() throws Exception {
        user(fence());
        HomeMonitoringActivity h = home();
        FenceMonitoringActivity f = open(h, 0, FenceMonitoringActivity.class);
        waitFor(() -> red(f, R.id.btn_disarm));
        click(f, R.id.rl_right);
        FenceMonitoringSettingActivity s = next(f, FenceMonitoringSettingActivity.class);
        click(s, R.id.layout_delete);
        dialogYes();
        waitFor(s::isFinishing);
        assertEquals("删除设备成功", ShadowToast.getTextOfLatestToast());
        back(s, f);
        back(f, h);
        waitFor(() -> rv(h, R.id.rv_device).getAdapter().getItemCount() == 1);
    }

    @Test
    public void qrCodeAndDriverRules() {
        IotpQRCode fenceCode = new IotpQRCode("LH00302ACCF23000003");
        assertTrue(fenceCode.isLegal());
        assertEquals("03 2 ACCF23000003", fenceCode.getSubType() + " " + fenceCode.getWifiType() + " " + fenceCode.getDevId());
        for (String bad : new String[]{"XY00102ACCF23000001", "LH00202ACCF23000001", "LH00102ACCF2300001", null})
            assertFalse(bad, new IotpQRCode(bad).isLegal());
        List<Integer> codes = new ArrayList<>();
        GalleLorDriver driver = new GalleLorDriver();
        driver.init(RuntimeEnvironment.getApplication(), codes::add);
        driver.smartLinkConfig("home", "pw", KEY, "127.0.0.1:18999", "LH00202ACCF23000001");
        driver.smartLinkConfig("home", "pw", "short", "127.0.0.1:18999", "LH10102A00000000001");
        driver.smartLinkConfig("home", "pw", KEY, "127.0.0.1:18999", "LH00101ACCF23000001");
        assertEquals(List.of(1, 21, 22), codes);
    }

    // ---- the user and the device cloud

    /** A user who has logged in to the app, and whose hosts ("QR code,part barcode,...") the cloud has already; their ids. */
    int[] user(String... hosts) throws IOException {
        String mobile = String.valueOf(13900001000L + ++n);
        guid = backend.accounts.add(mobile, "123456").guid;
        SharedPreferencesUtils.saveStringSharedPreferences("MOBILE", mobile);
        SharedPreferencesUtils.saveStringSharedPreferences("ACC_GUID", guid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] ids = new int[hosts.length];
        if (hosts.length > 0) token = json(cloud("POST", "/oem/users", "username", mobile + "@app")).get("token").getAsString();
        for (int i = 0; i < hosts.length; i++) {
            String[] codes = hosts[i].split(",");
            ids[i] = json(cloud("POST", "/devices/new", "barcode", codes[0], "encryptKey", KEY)).get("deviceId").getAsInt();
            for (int j = 1; j < codes.length; j++) cloud("POST", "/parts/new", "barcode", codes[j], "deviceId", "" + ids[i]);
            if (codes.length > 1) cloud("PUT", "/devices/" + ids[i] + "/intonet", "allowTime", "255");
        }
        return ids;
    }

    static String box() {
        return String.format("LH00102ACCF2%07d", ++n);
    }

    static String fence() {
        return String.format("LH00302ACCF2%07d", ++n);
    }

    static String part(String type) {
        return String.format("%s%08d", type, ++n);
    }

    String cloud(String method, String path, String... kv) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (kv.length > 0) {
            JsonObject body = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    JsonObject device(int id) throws IOException {
        return json(cloud("GET", "/devices/" + id));
    }

    String events(String query) {
        try {
            return cloud("GET", "/events?start=0&limit=100&" + query);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- the app's screens

    HomeMonitoringActivity home() {
        TutelageActivity t = Robolectric.buildActivity(TutelageActivity.class).setup().get();
        click(t, R.id.iv_security);
        HomeMonitoringActivity h = next(t, HomeMonitoringActivity.class);
        waitFor(() -> rv(h, R.id.rv_device).getAdapter().getItemCount() > 0);
        return h;
    }

    static <T extends Activity> T open(Activity list, int position, Class<T> c) {
        click(item(rv(list, R.id.rv_device), position));
        return next(list, c);
    }

    FenceMonitoringSettingActivity fenceSetting() {
        FenceMonitoringActivity f = open(home(), 0, FenceMonitoringActivity.class);
        waitFor(() -> red(f, R.id.btn_disarm));
        click(f, R.id.rl_right);
        return next(f, FenceMonitoringSettingActivity.class);
    }

    static SensorSettingActivity sensor(HomeMonitoringInfoActivity b) {
        RecyclerView rv = rv(b, R.id.rv_device);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View v = item(rv, 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getLeft() + 10, v.getTop() + 10, 0));
        return next(b, SensorSettingActivity.class);
    }

    static RebootDeviceActivity scan(ScanActivity s, String code) {
        type(s, R.id.ed_deviceId, code);
        click(s, R.id.btn_add);
        return next(s, RebootDeviceActivity.class);
    }

    /** From the reboot instructions to the Wi-Fi configuration, with the network the phone is on. */
    static ConfigWifiActivity wifi(RebootDeviceActivity r, String title) {
        assertEquals("初始化设备", text(r.findViewById(R.id.tv_title)));
        click(r, R.id.reboot_finish);
        ConnectionWifiActivity c = next(r, ConnectionWifiActivity.class);
        assertEquals(title, text(c.findViewById(R.id.tv_title)));
        type(c, R.id.wifi_name, "home-wifi");
        type(c, R.id.wifi_passWord, "12345678");
        click(c, R.id.connection_wifi);
        return next(c, ConfigWifiActivity.class);
    }

    static void rename(Activity a, int row, String name) {
        click(a, row);
        EditerSensorActivity e = next(a, EditerSensorActivity.class);
        type(e, R.id.edit_sensor_name, name);
        click(e, R.id.finish);
        waitFor(e::isFinishing);
        back(e, a);
    }

    /** Starts the screen that the given one opened (the Wi-Fi configuration takes about 25 s). */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        waitLong(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Hands the result of a finished screen to the one that opened it. */
    static void back(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static void waitLong(BooleanSupplier c) {
        for (int i = 0; ; i++) {
            try {
                waitFor(c);
                return;
            } catch (AssertionError e) {
                if (i == 5) throw e;
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void click(View v) {
        idle();
        v.performClick();
        idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void dialogYes() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String row(RecyclerView rv, int position) {
        View v = item(rv, position);
        return text(v.findViewById(R.id.item_devname)) + " " + text(v.findViewById(R.id.item_devstatus));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static boolean red(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor() == Color.parseColor("#c62120");
    }
}
