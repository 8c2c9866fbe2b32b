/*
 * The about screen shows the installed version name and offers an update check. Tapping the check
 * icon resets the "showUpDataApk" preference and hands the check to CheckUpAPK. A second path,
 * checkUpData, fetches update info through FunctionDao and compares the server's verCode with the
 * versionCode field that initView fills in. If the server version is newer, a dialog asks the user
 * to update. Confirming leads either straight to the download or, when not on Wi-Fi, to a second
 * confirmation dialog. The download starts DownloadService with the APK address once the storage
 * permissions are granted.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.checkupdate.CheckUpAPK;
import cn.dalnetix.triplodging.checkupdate.DownloadService;
import cn.dalnetix.triplodging.checkupdate.MsgDialog;
import cn.dalnetix.triplodging.checkupdate.NetworkUtils;
import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.entity.UpDataEntity;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_versionCode)
    TextView tvVerionCode;
    @BindView(R.id.iv_check_update)
    ImageView ivCheckUpdate;
    private MsgDialog msgDialog;
    private MsgDialog ensuremsgDialog;
    /**
     * Installed version code set by initView and compared with the server's verCode; if the
     * package lookup fails it stays 0, so any positive server code counts as newer.
     */
    private int versionCode;

    /**
     * Opens this screen from any Context without extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        tvTitle.setText("关于");
        ivLeft.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        String pkName = this.getPackageName();
        // On NameNotFoundException the version text keeps its layout value and versionCode stays
        // 0.
        try {
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            // Concatenating with "" turns a null versionName into the text "null" instead of
            // failing.
            tvVerionCode.setText("" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_check_update, R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_check_update:
                // The "showUpDataApk" flag is reset to false before every manual check, then the
                // whole check is delegated to CheckUpAPK.
                SharedPreferencesUtils.saveBooleanSharedPreferences("showUpDataApk", false);
                CheckUpAPK checkUpAPK = new CheckUpAPK(this, 0);
                checkUpAPK.checkUpdate();
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    private void checkUpData() {
        FunctionDao dao = new FunctionDao();
        // Of the four callbacks only the second does work, parsing its string as the update JSON;
        // the other three have empty bodies, so nothing is shown to the user through them.
        dao.checkUpData(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                UpDataEntity entity = JsonParseUtils.json2T(s, UpDataEntity.class, false);
                // A null entity or an empty verCode is reported as a failed fetch.
                if (entity != null && !TextUtils.isEmpty(entity.getVerCode())) {
                    // Example: server verCode "12" against installed code 11 opens the update
                    // dialog, while "11" or lower shows the up-to-date toast; a non-numeric
                    // verCode makes parseInt throw out of accept.
                    if (Integer.parseInt(entity.getVerCode()) > versionCode) {
                        checkForUpdates(entity);
                    } else {
                        ToastUtil.makeText(AboutActivity.this, "你已经是最新版本", 1d).show();
                    }
                } else {
                    ToastUtil.makeText(AboutActivity.this, "获取更新失败", 1d).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    private void checkForUpdates(UpDataEntity entity) {
        // The download address is the fixed update directory with the server's apkName appended.
        showDialog(entity.getUpdateContent(), "http://update.example/out_update/app/" + entity.getApkName());
    }

    /**
     * 点击更新弹出弹出框
     */
    public void showDialog(String updateMsg, final String apkUrl) {
        // The dialog is made non-cancelable below, so only its two buttons close it.
        msgDialog = new MsgDialog(this,
                "发现新版本", updateMsg, new MsgDialog.SubmitListener() {
            @Override
            public void onClick() {
                // On Wi-Fi the download starts at once; otherwise the user must confirm again in
                // showEnsureDialog.
                boolean wifi = NetworkUtils.isWifi(AboutActivity.this);
                if (wifi) {
                    goToDownload(apkUrl);
                } else {
                    showEnsureDialog(apkUrl);
                }
                // The first dialog is dismissed after either branch, so on mobile data the
                // confirmation dialog takes its place.
                msgDialog.dismiss();
            }
        }, new MsgDialog.CanclListener() {
            @Override
            public void onClick() {
                msgDialog.dismiss();
            }
        });
        msgDialog.setCancelable(false);
        msgDialog.show();
    }

    private void showEnsureDialog(final String apkUrl) {
        // Confirming starts the download despite mobile data; cancelling closes it and nothing is
        // downloaded.
        ensuremsgDialog = new MsgDialog(this,
                "温馨提示", "您现在处于非WiFi条件下，确定要下载吗？", new MsgDialog.SubmitListener() {
            @Override
            public void onClick() {
                goToDownload(apkUrl);
                ensuremsgDialog.dismiss();
            }
        }, new MsgDialog.CanclListener() {
            @Override
            public void onClick() {
                ensuremsgDialog.dismiss();
            }
        });
        ensuremsgDialog.show();
    }

    private void goToDownload(final String apkUrl) {
        // DownloadService is started with the APK address under the "url" extra only from the
        // granted callback; a denial is just logged and no download happens.
        BaseActivity.requestRuntimePermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionListener() {
            @Override
            public void onGranted() {
                Log.d("AboutActivity", "权限ok");
                Intent intent = new Intent(AboutActivity.this, DownloadService.class);
                intent.putExtra("url", apkUrl);
                startService(intent);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                L.e("权限被拒绝");
            }
        });
    }
}
