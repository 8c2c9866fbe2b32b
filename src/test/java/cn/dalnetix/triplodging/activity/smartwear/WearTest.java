package cn.dalnetix.triplodging.activity.smartwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.DayInfoLocationsEntity;
import cn.dalnetix.triplodging.fragment.DailyFragment;
import cn.dalnetix.triplodging.fragment.HealthFragment;
import cn.dalnetix.triplodging.utils.GPSUtil;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

public class WearTest extends AppTest {
    private static int accounts;

    private static void logIn() {
        SharedPreferencesUtils.saveStringSharedPreferences("ACC_GUID", backend.accounts.add("1390000" + String.format("%04d", ++accounts), "123456").guid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes one click per frame). */
    private static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T click(Activity a, int id) {
        press(a, id);
        return next(a);
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent, shadowOf(child).getResultCode(), null);
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tapItem(RecyclerView rv, int position) {
        float y = rv.getChildAt(position).getY() + 5;
        touch(rv, MotionEvent.ACTION_DOWN, 20, y);
        touch(rv, MotionEvent.ACTION_UP, 20, y);
    }

    /** Swipes the item left to show its delete button, taps it and confirms the dialog. */
    private static void swipeDelete(RecyclerView rv, int position) {
        float y = rv.getChildAt(position).getY() + 5, w = rv.getWidth();
        touch(rv, MotionEvent.ACTION_DOWN, w - 5, y);
        for (float x = w - 25; x > 0; x -= 20) touch(rv, MotionEvent.ACTION_MOVE, x, y);
        touch(rv, MotionEvent.ACTION_UP, 5, y);
        touch(rv, MotionEvent.ACTION_DOWN, w - 5, y);
        touch(rv, MotionEvent.ACTION_UP, w - 5, y);
        confirm();
    }

    /** Taps the positive button of the dialog on screen. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Binds a device of this kind through the list's bind screen, by typing its id. */
    private static AddSmartDeviceActivity bind(SmartDeviceListActivity list, String id) {
        AddSmartDeviceActivity add = click(list, R.id.iv_bind_device);
        ((EditText) add.findViewById(R.id.ed_deviceId)).setText(id);
        press(add, R.id.btn_add);
        return add;
    }

    private SmartDeviceListActivity myList(int button, String id) {
        logIn();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthFragment()).commitNow();
        SmartDeviceListActivity list = click(click(main, R.id.rl_Smart_home), button);
        AddSmartDeviceActivity add = bind(list, id);
        waitFor(add::isFinishing);
        returnTo(list, add);
        RecyclerView rv = list.findViewById(R.id.rv_devicesList);
        waitFor(() -> rv.getChildCount() == 1);
        return list;
    }

    private WatchSettingActivity myWatch(String imei) {
        SmartDeviceListActivity list = myList(R.id.iv_smartWatches, imei);
        tapItem(list.findViewById(R.id.rv_devicesList), 0);
        return next(list);
    }

    private ListDetailsActivity myRecorder(String id) {
        SmartDeviceListActivity list = myList(R.id.iv_activityRecoeder, id);
        tapItem(list.findViewById(R.id.rv_devicesList), 0);
        return next(list);
    }

    @Test
    public void seeMyWearablesAndUnbindOne() {
        SmartDeviceListActivity list = myList(R.id.iv_activityRecoeder, "LC0001000001");
        RecyclerView rv = list.findViewById(R.id.rv_devicesList);
        assertEquals("活动记录仪", text(rv.getChildAt(0), R.id.tv_recodeName));
        assertEquals(View.GONE, list.findViewById(R.id.iv_noData).getVisibility());
        swipeDelete(rv, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 0 && list.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bindByTypedIdOnceOnly() {
        SmartDeviceListActivity list = myList(R.id.iv_smartWatches, "868104030000002");
        AddSmartDeviceActivity again = bind(list, "868104030000002");
        waitFor(() -> "设备已被绑定!".equals(toast()));
        assertTrue(!again.isFinishing());
        bind(list, "LC0001000002");
        waitFor(() -> "添加失败,请稍后再试!".equals(toast()));
    }

    @Test
    public void watchPositionAndTrack() {
        WatchMapActivity map = click(myWatch("868104030000003"), R.id.iv_watchPositioning);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.baiduMap)).getMap();
        waitFor(() -> baiduMap.getOverlays().size() == 1);
        press(map, R.id.iv_right);
        assertEquals("轨迹", text(map, R.id.tv_title));
        assertEquals(10, baiduMap.getOverlays().size());
        baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(0));
        waitFor(() -> map.findViewById(R.id.tv_address) != null);
        assertTrue(text(map, R.id.tv_address).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n[\\d.]+,[\\d.]+"));
    }

    @Test
    public void friendsWatchWithoutPositionHidesSettings() {
        logIn();
        String friend = backend.accounts.add("13911112222", "123456").guid;
        WatchSettingActivity setting = Robolectric.buildActivity(WatchSettingActivity.class,
                new Intent().putExtra("IMEI", "").putExtra("guid", friend)).setup().get();
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.iv_watchSetting).getVisibility());
        click(setting, R.id.iv_watchPositioning);
        waitFor(() -> "没有获取到定位".equals(toast()));
        WatchSleepActivity sleep = click(setting, R.id.iv_watchSleep);
        LineChart chart = sleep.findViewById(R.id.line_chart);
        waitFor(() -> chart.getData() != null);
        for (Entry e : chart.getData().getDataSetByIndex(1).getValues()) assertEquals(0f, e.getY(), 0);
    }

    @Test
    public void watchCharts() {
        WatchSettingActivity setting = myWatch("868104030000004");
        LineChart sleep = ((Activity) click(setting, R.id.iv_watchSleep)).findViewById(R.id.line_chart);
        waitFor(() -> sleep.getData() != null);
        List<Entry> deep = sleep.getData().getDataSetByIndex(0).getValues(), total = sleep.getData().getDataSetByIndex(1).getValues();
        assertEquals(3, total.size());
        for (int i = 0; i < 3; i++) assertTrue(deep.get(i).getY() > 0 && deep.get(i).getY() < total.get(i).getY());
        sleep.highlightValue(2f, 1);
        assertEquals(String.valueOf(Math.round(total.get(1).getY())), text(sleep, R.id.tvContent));
        LineChart walk = ((Activity) click(setting, R.id.iv_watchMovement)).findViewById(R.id.line_chart);
        waitFor(() -> walk.getData() != null);
        for (Entry e : walk.getData().getDataSetByIndex(0).getValues()) assertTrue(e.getY() >= 3000);
        press(setting, R.id.iv_watchHeartRate);
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals("心率", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/hr/hr.php?username=" + SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID")));
    }

    @Test
    public void setWatchReportInterval() {
        WatchSettingActivity setting = myWatch("868104030000005");
        press(setting, R.id.iv_watchSetting);
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("5");
        confirm();
        waitFor(() -> "定位间隔设置成功".equals(toast()));
    }

    @Test
    public void recorderTodayAndDailyReport() {
        ListDetailsActivity details = myRecorder("LC0001000006");
        waitFor(() -> !text(details, R.id.tv_statusName).isEmpty());
        assertNotEquals("暂无数据", text(details, R.id.tv_statusName));
        RecyclerView dates = details.findViewById(R.id.rl_selectDate);
        assertEquals(14, dates.getAdapter().getItemCount());
        dates.findViewHolderForAdapterPosition(12).itemView.performClick();
        ViewPager pager = details.findViewById(R.id.vp_dailyChang);
        assertEquals(1, pager.getCurrentItem());
        View daily = details.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DailyFragment).findFirst().get().getView();
        waitFor(() -> !text(daily, R.id.tv_starRating).isEmpty());
        int index = Integer.parseInt(text(daily, R.id.tv_healthIndex).replace("健康指数 ", "")), lit = 0;
        for (int id : new int[]{R.id.iv_star1_2, R.id.iv_star3_4, R.id.iv_star5_6, R.id.iv_star7_8, R.id.iv_star9_10})
            if (daily.findViewById(id).getVisibility() == View.VISIBLE) lit++;
        assertEquals(index, lit);
        RecyclerView report = daily.findViewById(R.id.rl_reportStatus);
        assertTrue(text(report.getChildAt(0), R.id.tv_status_time).matches("\\d+小时\\d+分钟"));
        dates.scrollToPosition(0);
        dates.smoothScrollToPosition(0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(21, dates.getAdapter().getItemCount());
    }

    @Test
    public void recorderFullDayTrackAndWeek() {
        ListDetailsActivity details = myRecorder("LC0001000007");
        SeeFullDayDetailsActivity full = click(details, R.id.btn_seeFullDay);
        RecyclerView timeline = full.findViewById(R.id.rl_fullDay);
        waitFor(() -> timeline.getAdapter().getItemCount() > 0);
        ((RecyclerView) full.findViewById(R.id.rl_selectDate)).findViewHolderForAdapterPosition(12).itemView.performClick();
        waitFor(() -> timeline.getAdapter().getItemCount() > 10);
        MapTrackActivity track = click(full, R.id.btn_check_the_track);
        List<DayInfoLocationsEntity> locations = track.getIntent().getParcelableArrayListExtra("locations");
        BaiduMap map = ((MapView) track.findViewById(R.id.baiduMap)).getMap();
        assertEquals(locations.size(), map.getOverlays().size());
        Marker first = (Marker) map.getOverlays().get(0);
        double[] bd = GPSUtil.gcj02_To_Bd09(Double.parseDouble(locations.get(0).getLATITUDE()), Double.parseDouble(locations.get(0).getLONGITUDE()));
        assertEquals(bd[0], first.getPosition().latitude, 1e-9);
        map.performMarkerClick(first);
        assertEquals(locations.get(0).getDAY_OF_TIME() + "\n" + locations.get(0).getLOCATION_NAME(), text(track, R.id.tv_address));
        LineChartActivity week = click(full, R.id.btn_check_the_report);
        LineChart chart = week.findViewById(R.id.line_chart);
        waitFor(() -> chart.getData() != null);
        LineDataSet steps = chart.getData().getDataSetByIndex(0);
        assertEquals("步数", steps.getLabel());
        assertEquals(7, steps.getValues().size());
        press(week, R.id.btn_score);
        assertEquals("评分", chart.getData().getDataSetByIndex(0).getLabel());
    }

    @Test
    public void careRemindersForARelative() {
        logIn();
        String relative = backend.accounts.add("13922223333", "123456").guid;
        ListDetailsActivity details = Robolectric.buildActivity(ListDetailsActivity.class,
                new Intent().putExtra("deviceSn", "").putExtra("guid", relative)).setup().get();
        CareNotificationActivity care = click(details, R.id.iv_right);
        RecyclerView rv = care.findViewById(R.id.rv_careList);
        CareAddedActivity add = click(care, R.id.iv_addCare);
        ((EditText) find(add.findViewById(R.id.et_content), EditText.class)).setText("记得吃药");
        press(add, R.id.btn_careSave);
        assertEquals("请选择提醒时间", toast());
        press(add, R.id.tv_careTime);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 0, 5);
        confirm();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 5);
        confirm();
        assertEquals("2030-01-05 08:05", text(add, R.id.tv_careTime));
        press(add, R.id.iv_careRepeat);
        press(add, R.id.btn_careSave);
        waitFor(add::isFinishing);
        returnTo(care, add);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("记得吃药", text(rv.getChildAt(0), R.id.tv_careContent));
        tapItem(rv, 0);
        CareAddedActivity edit = next(care);
        assertEquals("修改关爱", text(edit, R.id.tv_title));
        ((EditText) find(edit.findViewById(R.id.et_content), EditText.class)).setText("记得散步");
        press(edit, R.id.btn_careSave);
        waitFor(edit::isFinishing);
        returnTo(care, edit);
        waitFor(() -> rv.getChildCount() == 1 && "记得散步".equals(text(rv.getChildAt(0), R.id.tv_careContent)));
        swipeDelete(rv, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }
}
