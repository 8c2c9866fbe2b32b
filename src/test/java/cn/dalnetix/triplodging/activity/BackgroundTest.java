package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.PositionTime;
import cn.dalnetix.triplodging.gps.GPSService;
import cn.dalnetix.triplodging.receiver.AlarmClockWatherReceiver;
import cn.dalnetix.triplodging.service.MyBaiduService;
import cn.dalnetix.triplodging.service.WatherService;
import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.FriendUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.TimerUtils;
import stub.backend.Accounts;
import stub.backend.Backend;
import stub.backend.FunctionApi;
import stub.backend.WearApi;

/** The location-interval setting and the background work: location upload, daily weather, request log, device sync. */
public class BackgroundTest extends AppTest {

    private Accounts.Account account;
    private int lastChecked;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Logged in as SplashActivity/LoginActivity leave it: the prefs and the account on the PositionTime row. */
    @Before
    public void logIn() {
        account = Screens.logIn(backend, "13900000066");
        SharedPreferencesUtils.saveStringSharedPreferences("MOBILE", account.mobile);
        PositionTime positionTime = DataBaseUtils.queryPositionTime();
        positionTime.setAccGuid(account.guid);
        DataBaseUtils.saveOrUpdatePositionTime(positionTime);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void choosingAnIntervalKeepsItStartsTheUploadAndItsAlarm() {
        choose(4);
        assertEquals(3, lastChecked);
        assertEquals(60, DataBaseUtils.queryPositionTime().getPositionTime());
        assertEquals(account.guid, DataBaseUtils.queryPositionTime().getAccGuid());
        assertEquals(MyBaiduService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GPSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void turningTheUploadOffStopsTheServiceAndItsAlarm() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyBaiduService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        choose(1);
        shadowOf(app).getNextStoppedService();
        choose(0);
        assertEquals(0, DataBaseUtils.queryPositionTime().getPositionTime());
        assertEquals(MyBaiduService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aClockTickPastTheIntervalUploadsOnePosition() {
        LocationClient.setFix(61, 30.5, 114.3, null);
        Robolectric.buildService(MyBaiduService.class).create().startCommand(0, 1);
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        run(GPSService.class);
        waitFor(() -> positions().size() == 1);
        assertEquals("30.5", positions().get(0).get("LATITUDE"));
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void thePositionAlarmOfTheServiceUploadsANetworkFix() {
        LocationClient.setFix(161, 22.54, 114.05, null);
        Robolectric.buildService(MyBaiduService.class).create().startCommand(0, 1);
        broadcast(new Intent("action.START_ALARM"));
        waitFor(() -> positions().size() == 1);
        assertEquals("114.05", positions().get(0).get("LONGITUDE"));
        assertEquals(30 * 60 * 1000L, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void theServiceComesBackWhenDestroyedUnlessLoggedOut() {
        broadcast(new Intent("android.intent.action.RESTART_SERVICE"));
        run(MyBaiduService.class);
        Robolectric.buildService(MyBaiduService.class).create().startCommand(0, 1).destroy();
        assertEquals(MyBaiduService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        DataSupport.deleteAll(PositionTime.class);
        Robolectric.buildService(MyBaiduService.class).create().startCommand(0, 1).destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theDailyAlarmAtHalfPastEightPushesTheWeatherOfTheCity() {
        broadcast(new Intent(AlarmClockWatherReceiver.ACTION));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals("08:30", String.format("%tR", alarm.getTriggerAtMs()));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        LocationClient.setFix(161, 39.9, 116.4, "北京市朝阳区建国路88号");
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        run(WatherService.class);
        waitFor(() -> account.inbox.values().stream().anyMatch(m -> m.contains("北京市今日天气")));
    }

    @Test
    public void aDeviceCloudRequestThatTimesOutIsLogged() {
        List<String> logs = new CopyOnWriteArrayList<>();
        backend.living("command.log.add", r -> {
            logs.add(r.get("LOG_DESC"));
            return Backend.status(r, "0");
        });
        AtomicInteger timedOut = new AtomicInteger();
        new TimerUtils(new Handler(Looper.getMainLooper(), m -> timedOut.compareAndSet(0, m.what)), 3, 1, " ,ID:1, fangfa:/devices");
        waitFor(() -> logs.size() == 2 && timedOut.get() == 3);
        assertTrue(logs.get(0).startsWith("GUID:" + account.guid + " ,ID:1, fangfa:/devices, sendtime:"));
        assertTrue(logs.get(1).endsWith("time out"));
    }

    @Test
    public void theHostListIsMirroredToTheDeviceRegistry() {
        FriendUtils.adddveModel(new ArrayList<>(List.of(Map.of("ID", "1", "ACC_GUID", account.guid, "DEVICE_ID", 101, "DEVICE_PART_ID", 0,
                "PRODUCT_ID", "LH10102A00000000001", "DEV_TYPE", 1, "DEVICE_NAME", "客厅", "IS_DEPART", "1"))));
        Map<String, List<Map<String, Object>>> devices = backend.area(FunctionApi.class).devices;
        waitFor(() -> devices.containsKey(account.guid));
        assertEquals("客厅", devices.get(account.guid).get(0).get("DEVICE_NAME"));
    }

    /** Settings ▸ 定位上传时间: ticks a choice and confirms it. */
    private void choose(int item) {
        AccountSafeSetActivity set = start(AccountSafeSetActivity.class, new Intent());
        set.findViewById(R.id.rl_positionTime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        lastChecked = dialog.getListView().getCheckedItemPosition();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the system does with the next service the app started: creates it and hands it the Intent. */
    private <T extends Service> void run(Class<T> service) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private List<Map<String, Object>> positions() {
        return backend.area(WearApi.class).phonePositions.getOrDefault(account.guid, List.of());
    }
}
