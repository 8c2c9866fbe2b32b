package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.AccountTest.account;
import static cn.dalnetix.triplodging.activity.AccountTest.myTab;
import static cn.dalnetix.triplodging.activity.AccountTest.startApp;
import static cn.dalnetix.triplodging.activity.AccountTest.toast;
import static cn.dalnetix.triplodging.activity.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.checkupdate.DownloadService;
import cn.dalnetix.triplodging.checkupdate.MsgDialog;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import stub.backend.FunctionApi;

/** The version and the update check in About, and the silent check at start. */
public class UpdateTest extends AppTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionFindsANewOneAndDownloadsIt() {
        backend.area(FunctionApi.class).release.put("verCode", "1");
        MainActivity main = myTab(startApp(account()));
        main.findViewById(R.id.aboutLayout).performClick();
        AboutActivity about = opened(main, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_versionCode)).getText().toString());
        about.findViewById(R.id.iv_check_update).performClick();
        waitFor(() -> "你已经是最新版本".equals(toast()));

        backend.area(FunctionApi.class).release.put("verCode", "2");
        about.findViewById(R.id.iv_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog);
        assertEquals("发现新版本", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("您现在处于非WiFi条件下，确定要下载吗？", text(ShadowDialog.getLatestDialog(), R.id.messageid));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        Intent download;
        do download = shadowOf(app).getNextStartedService();
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName()));
        assertEquals("http://update.example/out_update/bj-qlyj/TripLodging_1.apk", download.getStringExtra("url"));
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void startOffersTheNewVersionUntilTheUserCancels() {
        backend.area(FunctionApi.class).release.put("verCode", "3");
        startApp(account());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(SharedPreferencesUtils.getBooleanSharedPreferences("showUpDataApk"));
    }
}
