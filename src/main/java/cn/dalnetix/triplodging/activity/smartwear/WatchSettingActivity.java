/*
 * Shows the option screen for one wearable device, which actionStart opens with an IMEI and a
 * guid. onCreate binds the views and reads both extras in initData. initView then hides the
 * settings icon when the guid differs from the "ACC_GUID" value in shared preferences. Taps are
 * routed by view id: most open other screens keyed by guid. The settings icon opens a numeric
 * dialog, sends the entered value with the IMEI through EBanDao.setLocationTime, and the reply's
 * RCode decides which toast appears.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.activity.WebViewActivity;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class WatchSettingActivity extends BaseActivity {

    /**
     * Extra keys shared by actionStart and initData; both sides must use the same strings or the
     * values come back null.
     */
    private static final String IMEI = "IMEI";
    private static final String GUID = "guid";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_watchSetting)
    ImageView ivWatchSetting;

    private String imei;
    private String guid;

    /**
     * Both values travel as Intent extras; a null argument is stored as null and read back as null
     * by initData.
     */
    public static void actionStart(Context context, String imei, String guid) {
        Intent intent = new Intent(context, WatchSettingActivity.class);
        intent.putExtra(IMEI, imei);
        intent.putExtra(GUID, guid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_setting);
        ButterKnife.bind(this);
        // initData must run before initView, because initView compares the stored account guid
        // against the guid field it fills.
        initData();
        initView();
        tvTitle.setText("设备选项");
    }

    private void initView() {
        String thisGuid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        // TextUtils.equals treats two nulls as equal, so the icon stays visible when both are
        // null; INVISIBLE keeps the icon's layout space, unlike GONE.
        if (!TextUtils.equals(thisGuid, guid)) {
            ivWatchSetting.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        imei = getIntent().getStringExtra(IMEI);
        guid = getIntent().getStringExtra(GUID);
    }

    @OnClick({R.id.rl_left, R.id.iv_watchPositioning, R.id.iv_watchSleep, R.id.iv_watchMovement, R.id
            .iv_watchHeartRate, R.id.iv_watchBloodOxygen, R.id.iv_watchSetting})
    public void onViewClicked(View view) {
        // Positioning, sleep and movement screens receive only guid; heart rate and blood oxygen
        // open a web page whose address Common.getHealthUrl builds from the string "hr" or "ox"
        // plus guid.
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_watchPositioning:
                WatchMapActivity.actionStart(this, guid);
                break;
            case R.id.iv_watchSleep:
                WatchSleepActivity.actionStart(this, guid);
                break;
            case R.id.iv_watchMovement:
                WatchMovementActivity.actionStart(this, guid);
                break;
            case R.id.iv_watchHeartRate:
                WebViewActivity.actionStart(this, "心率", Common.getHealthUrl("hr", guid));
                break;
            case R.id.iv_watchBloodOxygen:
                WebViewActivity.actionStart(this, "血氧", Common.getHealthUrl("ox", guid));
                break;
            case R.id.iv_watchSetting:
                showInputDialog();
                break;
            default:
                break;
        }
    }

    private void showInputDialog() {
        final EditText editText = new EditText(this);
        // Number input with a three-character LengthFilter allows at most three characters, so
        // typing 1234 stops at 123 and the largest value is 999.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(1);
        int maxLength = 3;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setGravity(Gravity.CENTER);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(WatchSettingActivity.this);
        inputDialog.setTitle("设置定位频率(min/次)").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = editText.getText().toString();
                        // Empty input only shows a toast and sends no request; the dialog closes
                        // in both cases.
                        if (TextUtils.isEmpty(time)) {
                            ToastUtil.makeText(WatchSettingActivity.this,"没有输入,无法设置",1.0).show();
                        }else {
                            setLocationTime(time);
                        }
                    }
                }).show();
    }

    /**
     * The value is sent against imei, not guid; the first callback only logs its string, and the
     * error and completion handlers do nothing.
     */
    private void setLocationTime(String time) {
        EBanDao dao = new EBanDao();
        dao.setLocationTime(imei, time, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d("定位间隔"+s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                BaseEntity entity = JsonParseUtils.json2T(s, BaseEntity.class, true);
                // Only an RCode of exactly "0" counts as success; any other code shows the failure
                // toast.
                if (TextUtils.equals(entity.getRCode(), "0")) {
                    ToastUtil.makeText(WatchSettingActivity.this,"定位间隔设置成功",1.0).show();
                }else {
                    ToastUtil.makeText(WatchSettingActivity.this,"定位间隔设置失败,请稍后重试!",1.0).show();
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
}
