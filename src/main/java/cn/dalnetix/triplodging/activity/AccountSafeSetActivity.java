/*
 * The account security screen shows the stored phone number masked and opens the password-change
 * and phone-binding screens. It also lets the user pick how often the location is uploaded. A new
 * choice goes through saveTimeForMinute, which turns the option index into minutes and stores both
 * in preferences and in the PositionTime record. initBaidu then asks for location permission. On
 * grant it clears the last GPS time, creates an InitAlarmGPS and calls restartService, which reads
 * the saved interval back, so saving must happen first.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.PositionTime;
import cn.dalnetix.triplodging.gps.GPSReceiver;
import cn.dalnetix.triplodging.gps.InitAlarmGPS;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.service.MyBaiduService;
import cn.dalnetix.triplodging.utils.CheckAlive;
import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import java.util.List;

/**
 * 设置
 */
public class AccountSafeSetActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.tv_phoneNumber)
    TextView tvPhoneNumber;
    /**
     * Index that was saved before the dialog opened; it is compared with thisChoice so that
     * confirming the same option saves and restarts nothing.
     */
    int lastChoice;
    /**
     * Option currently ticked in the dialog; it starts equal to lastChoice and changes on each
     * tap.
     */
    int thisChoice;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AccountSafeSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe_set);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("账户安全设置");
        ivLeft.setVisibility(View.VISIBLE);
        String phoneNumber = SharedPreferencesUtils.getStringSharedPreferences("MOBILE");
        // With a phone number already stored, the phone row is made non-clickable, so
        // BindPhoneActivity is reached only when no number is saved.
        if (!TextUtils.isEmpty(phoneNumber)) {
            rlPhone.setClickable(false);
        }
    }

    @OnClick({R.id.rl_left, R.id.rl_phone, R.id.rl_passWordLayout, R.id.rl_positionTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_passWordLayout:
                ChangePassWordActivity.actionStart(this);
                break;
            case R.id.rl_phone:
                BindPhoneActivity.actionStart(this);
                break;
            case R.id.rl_positionTime:
                selectPositionTime();
                break;
        }
    }

    private void selectPositionTime() {
        // Positions map to minutes in saveTimeForMinute: 0 turns uploads off, and 1 to 5 mean 5,
        // 10, 30, 60 and 120 minutes.
        final String[] items = {"取消定位坐标上传", "5分钟", "10分钟", "30分钟", "1小时", "2小时"};
        lastChoice = DataBaseUtils.queryPositionTime().getPositionTimePosition();
        thisChoice = lastChoice;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("请选择定位上传时间");
        // 第二个参数是默认选项，此处为上次保存的选项
        singleChoiceDialog.setSingleChoiceItems(items, lastChoice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        thisChoice = i;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: changing from 10 minutes (2) to 1 hour (4) stores index 4 and
                        // 60 minutes, then reschedules location; confirming the unchanged option
                        // does nothing.
                        if (thisChoice != -1) {
                            if (lastChoice != thisChoice) {
                                SharedPreferencesUtils.saveIntSharedPreferences("getPositionTimePosition", thisChoice);
                                // The new PositionTime is saved before initBaidu because
                                // restartService reads the interval back from the database.
                                saveTimeForMinute(thisChoice);
                                initBaidu();
                            }
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    private void initBaidu() {
        String[] permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        BaseActivity.requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                // The stored last GPS time is cleared before the alarm setup is rebuilt and the
                // location service is restarted for the new interval.
                SharedPreferencesUtils.saveStringSharedPreferences("user_gpslasttime", null);
                new InitAlarmGPS(AccountSafeSetActivity.this);
                restartService();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // On denial the new interval stays saved, but the alarm and the service are left
                // as they were.
                ToastUtil.makeText(AccountSafeSetActivity.this, "你拒绝了定位权限,为了更好的体验,请到设置里重新打开", 1D).show();
            }
        });
    }

    private void startGpsService() {
        // Sends an explicit broadcast to GPSReceiver in this app.
        Intent intent = new Intent(this, GPSReceiver.class);
        sendBroadcast(intent);
    }

    /**
     * Example: interval 30 with the service running stops it and starts it again, while interval 0
     * stops a running service and never starts it.
     */
    private void restartService() {
        PositionTime positionTime = DataBaseUtils.queryPositionTime();
        int time = positionTime.getPositionTime();
        // The running check matches the fully qualified class name, so this string must stay equal
        // to MyBaiduService's package and name.
        boolean serviceRunning = CheckAlive.isServiceRunning(this, "cn.dalnetix.triplodging.service.MyBaiduService");
        Intent intent = new Intent(this, MyBaiduService.class);
        if (time > 0) {
            if (serviceRunning) {
                stopService(intent);
                startService(intent);
            } else {
                startService(intent);
            }
        } else {
            if (serviceRunning) {
                stopService(intent);
            }
        }
    }

    /**
     * 保存定位上传时间
     */
    private void saveTimeForMinute(int i) {
        // Loads the stored record, sets the option index and its minutes, and writes it back; the
        // minutes are also kept in the "getPositionTime" preference. An index outside 0 to 5 still
        // stores the position but leaves the minutes as they were.
        PositionTime positionTime = DataBaseUtils.queryPositionTime();
        positionTime.setPositionTimePosition(i);
        switch (i) {
            case 0:
                positionTime.setPositionTime(0);
                SharedPreferencesUtils.saveIntSharedPreferences("getPositionTime", 0);
                break;
            case 1:
                positionTime.setPositionTime(5);
                SharedPreferencesUtils.saveIntSharedPreferences("getPositionTime", 5);
                break;
            case 2:
                positionTime.setPositionTime(10);
                SharedPreferencesUtils.saveIntSharedPreferences("getPositionTime", 10);
                break;
            case 3:
                positionTime.setPositionTime(30);
                SharedPreferencesUtils.saveIntSharedPreferences("getPositionTime", 30);
                break;
            case 4:
                positionTime.setPositionTime(60);
                SharedPreferencesUtils.saveIntSharedPreferences("getPositionTime", 60);
                break;
            case 5:
                positionTime.setPositionTime(120);
                SharedPreferencesUtils.saveIntSharedPreferences("getPositionTime", 120);
                break;
        }
        DataBaseUtils.saveOrUpdatePositionTime(positionTime);
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so a number bound meanwhile is shown. The regex
        // masks the middle four digits of an 11-digit run, e.g. 12345678901 becomes 123****8901.
        String phoneNumber = SharedPreferencesUtils.getStringSharedPreferences("MOBILE");
        phoneNumber = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tvPhoneNumber.setText(phoneNumber);
        super.onResume();
    }
}
