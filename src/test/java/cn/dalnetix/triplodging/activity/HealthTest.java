package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.Screens.opened;
import static cn.dalnetix.triplodging.activity.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.HealthDao;
import cn.dalnetix.triplodging.fragment.HealthFragment;
import cn.dalnetix.triplodging.service.BluetoothBpMyService;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.HdataUtil;
import stub.meter.Meter;

/** Vital signs, their trends, measuring with a Bluetooth meter and typing a reading in. */
public class HealthTest extends AppTest {

    private String guid;

    @Before
    public void logIn() {
        guid = Screens.logIn(backend, "13900000007").guid;
    }

    @Test
    public void healthTabShowsLatestVitalSignsWithLevelStateAndUnmeasured() {
        HealthDao dao = new HealthDao();
        AtomicInteger stored = new AtomicInteger();
        dao.addBP(guid, "QLY10147", "128", "85", "72", "", s -> { }, s -> stored.incrementAndGet(), e -> { }, () -> { });
        dao.addBG(guid, "QLY10147", "6.2", "2", "", s -> { }, s -> stored.incrementAndGet(), e -> { }, () -> { });
        waitFor(() -> stored.get() == 2);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthFragment()).commitNow();
        click(main, R.id.rl_healthCheck);
        ListView list = opened(main, HealthDataActivity.class).findViewById(R.id.centerListView);
        waitFor(() -> texts(row(list, 0)).contains("128"));
        assertEquals("高压mmhg128低压mmhg85心率次/分钟72正常高值血压", texts(row(list, 0)).replaceAll("测量时间: [-0-9: ]+", ""));
        assertTrue(texts(row(list, 1)).contains("早上餐后血糖mmol/L6.2"));
        assertTrue(texts(row(list, 2)).contains("未测量过体温"));
    }

    @Test
    public void weekTrendsAndTheFullPage() {
        HealthDataActivity health = start(HealthDataActivity.class, new Intent());
        health.findViewById(R.id.week_text).performClick();
        ViewGroup charts = health.findViewById(R.id.weekWebLayout);
        assertEquals(3, charts.getChildCount());
        WebView bs = (WebView) ((ViewGroup) charts.getChildAt(1)).getChildAt(0);
        assertEquals(Common.toServer("http://app.health.example/app_health/week/bs/bs_week.php?username=" + guid), shadowOf(bs).getLastLoadedUrl());
        charts.getChildAt(1).performClick();
        WebView page = opened(health, WebViewActivity.class).findViewById(R.id.webView);
        assertEquals(Common.toServer(Common.getHealthUrl("bs", guid)), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bloodPressureMeterMeasuresAndUploadsThenBlocksTypingIn() {
        Meter meter = Meter.bloodPressure("A4:C1:38:00:00:01", 128, 85, 72);
        DeviceSearchBpActivity bp = meterScreen(DeviceSearchBpActivity.class);
        click(bp, R.id.startBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor(() -> "上传血压成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("128", text(bp, R.id.hpTxt));
        assertEquals("正常高值", text(bp, R.id.errorTxt));
        click(bp, R.id.dataBtn);
        assertEquals("正在连接设备测量，请先断开连接！", ShadowToast.getTextOfLatestToast());
        meter.stop();
    }

    @Test
    public void glucoseMeterUploadsWithTheMealStatePicked() {
        Meter meter = Meter.glucometer("D0:B5:C2:00:00:01", 5.6);
        DeviceSearchGluActivity glu = meterScreen(DeviceSearchGluActivity.class);
        click(glu, R.id.rightbtn);
        click(glu, R.id.rightbtn);
        assertEquals("早上空腹", text(glu, R.id.statusTxt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> "血糖上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5.6", text(glu, R.id.gluTxt));
        meter.stop();
    }

    @Test
    public void aMeterNotInStockIsRefused() {
        Meter meter = Meter.thermometer("C8:FD:19:00:00:99", 36.6);
        DeviceSearchTActivity t = meterScreen(DeviceSearchTActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> "请检查设备是否入库！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("36.6", text(t, R.id.twTxt));
        meter.stop();
    }

    @Test
    public void typedBloodPressureIsCheckedThenUploaded() {
        DeviceSearchBpActivity bp = screen(DeviceSearchBpActivity.class);
        assertEquals("收缩压必须大于舒张压", typeIn(bp, R.id.hpText, "120", R.id.lpText, "130", R.id.hrText, "70"));
        assertEquals("收缩压不能大于300", typeIn(bp, R.id.hpText, "310", R.id.lpText, "90", R.id.hrText, "70"));
        assertEquals("数值不能为0", typeIn(bp, R.id.hpText, "120", R.id.lpText, "0", R.id.hrText, "70"));
        assertEquals("请输入血压数据", typeIn(bp, R.id.hpText, "120.", R.id.lpText, "80", R.id.hrText, "70"));
        typeIn(bp, R.id.hpText, "185", R.id.lpText, "100", R.id.hrText, "70");
        waitFor(() -> "上传血压成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("三级高血压", text(bp, R.id.errorTxt));
    }

    @Test
    public void typedGlucoseAndTemperatureKeepTheirBounds() {
        DeviceSearchGluActivity glu = screen(DeviceSearchGluActivity.class);
        assertEquals("请输入血糖值", typeIn(glu, R.id.gluText, "0.5"));
        assertEquals("血糖值过高", typeIn(glu, R.id.gluText, "19.5"));
        assertEquals("请输入血糖值", typeIn(glu, R.id.gluText, "."));
        typeIn(glu, R.id.gluText, "5.4");
        waitFor(() -> "血糖上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("早上餐前", text(glu, R.id.statusTxt));
        DeviceSearchTActivity t = screen(DeviceSearchTActivity.class);
        assertEquals("体温应在32.0到42.2之间", typeIn(t, R.id.twTxt, "42.5"));
        assertEquals("体温应在32.0到42.2之间", typeIn(t, R.id.twTxt, "."));
    }

    @Test
    public void bloodPressureLevels() {
        int[][] readings = {{115, 75, 1}, {135, 85, 2}, {150, 80, 3}, {150, 95, 4}, {170, 105, 5}, {85, 55, 6}, {190, 115, 7}, {80, 95, 0}};
        for (int[] r : readings) assertEquals(r[2], HdataUtil.getBpLevel(r[0], r[1]));
        assertEquals("一级高血压", HdataUtil.levelToString(4));
    }

    /** A meter screen on a phone with Bluetooth LE and a notification sound, its service bound as Android binds it. */
    private static <T extends Activity> T meterScreen(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothBpMyService.class),
                Robolectric.setupService(BluetoothBpMyService.class).onBind(null));
        return screen(screen);
    }

    private static <T extends Activity> T screen(Class<T> screen) {
        T a = start(screen, new Intent());
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        return a;
    }

    /** Types the values into the manual-entry dialog and presses OK; answers the toast. */
    private static String typeIn(Activity a, Object... idsAndValues) {
        click(a, R.id.dataBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < idsAndValues.length; i += 2)
            ((EditText) d.findViewById((Integer) idsAndValues[i])).setText((String) idsAndValues[i + 1]);
        d.findViewById(R.id.ok_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
