/*
 * Blood-pressure measurement screen that takes readings from a Bluetooth meter or from manual
 * entry, shows them, grades them with HdataUtil and uploads them. onCreate reads the user id, sets
 * static fields on BluetoothBpMyService, names the device "BPM-188", queues handler messages 1113
 * at once and 1114 after 4000 ms, and registers a receiver in the base class. initView starts and
 * binds the BLE service when the base class reports a BLE device, and always builds the
 * manual-entry dialog. Device readings arrive through showResult as "hp,lp,hr". Manual values pass
 * through the dialog's checks, and both paths end in addData. The start button's label also serves
 * as the connection state that the click handler checks.
 */
package cn.dalnetix.triplodging.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.HealthDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.service.BluetoothBpMyService;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.HdataUtil;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 血压测量
 */

public class DeviceSearchBpActivity extends BaseDeviceActivity {
    @BindView(R.id.mtextview)
    TextView mtextview;
    @BindView(R.id.startBtn)
    Button searchBtn;
    @BindView(R.id.time)
    TextView timeTxt;
    @BindView(R.id.wait_progressBar)
    ProgressBar mprogressbar;
    @BindView(R.id.errorTxt)
    TextView errorTxt;
    @BindView(R.id.hpTxt)
    TextView mtext_hp;
    @BindView(R.id.lpTxt)
    TextView mtext_lp;
    @BindView(R.id.hrTxt)
    TextView mtext_hr;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Built in ShowDialogs, which initView calls; the dataBtn handler uses it without a null
     * check.
     */
    Dialog dataDialog = null;
    /**
     * This time label sits inside dataDialog, not in the activity layout, and is refreshed each
     * time the dialog is opened.
     */
    TextView mTimeTxt;
    /**
     * Read once in onCreate and used only for the all-records link; addData reads the id again
     * itself.
     */
    private String accGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_bp);
        ButterKnife.bind(this);
        accGuid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID"); //用户ID
        // Both static settings on the service class are made here, before initView can start the
        // service.
        BluetoothBpMyService.isClosed = true;
        BluetoothBpMyService.setUUID(0);
        deviceName = "BPM-188";
        // 1113 is sent from a new thread, but mHandler delivers it on the handler's own looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1113);
            }
        }).start();
        // 1114 follows 4000 ms later on the same handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1114);
            }
        }, 4000);
        super.registReceiver();
    }

    @Override
    protected void initView() {
        tvTitle.setText("血压");
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        mtextview.setText(R.string.link_device_waiting);
        mprogressbar.setVisibility(View.VISIBLE);
        // The service is started and also bound through the application context, so the binding is
        // not tied to this activity's context. The GATT receiver is registered only in this
        // branch.
        if (super.isBleDevice()) {
            Intent bleServiceIntent = new Intent(this, BluetoothBpMyService.class);
            bleServiceIntent.putExtra("check", "b");
            startService(bleServiceIntent);
            boolean bll1 = getApplicationContext().bindService(bleServiceIntent, blemServiceConnection, Context.BIND_AUTO_CREATE);
            registerReceiver(mGattUpdateReceiver, BaseDeviceActivity.makeGattUpdateIntentFilter());
            // The bind result is only logged, and a failed bind does not stop the screen.
            if (bll1 == true) {
                System.out.println("-------blemServiceConnection successful--------");
            } else {
                L.e("===============");
            }
        }
        // The dialog is built whether or not the device is BLE.
        ShowDialogs();
    }

    @Override
    protected void cancelDialog() {
        // Setting the stop label is what marks the screen as connected for onViewClicked and the
        // manual-entry check.
        mtextview.setText(R.string.link_device_success);
        mprogressbar.setVisibility(View.INVISIBLE);
        searchBtn.setText(R.string.bpbtn_stopcontrol_device);
    }

    @Override
    protected void showDialog() {
        mprogressbar.setVisibility(View.VISIBLE);
        mtextview.setText(R.string.link_device_waiting);
    }

    @Override
    protected void showResult(String vlaue) {
        // For "122,80,79", hp is 122, lp is 80 and hr is 79. Fewer than three parts throws an
        // index exception, and a non-numeric hp or lp throws NumberFormatException.
        String _str[] = vlaue.split(","); //122,80,79
        String hp = _str[0];
        String lp = _str[1];
        String hr = _str[2];
        int level = HdataUtil.getBpLevel(Integer.parseInt(hp), Integer.parseInt(lp));
        mtext_hp.setText(hp);
        mtext_lp.setText(lp);
        mtext_hr.setText(hr);
        errorTxt.setText(HdataUtil.levelToString(level));
        timeTxt.setText("测量时间: " + DateUtil.getCurrentTime());
        // Device readings are uploaded with the base class's MACAddress, while manual entries pass
        // an empty string.
        addData(hp, lp, hr, MACAddress);
    }


    @OnClick({R.id.rl_left, R.id.startBtn, R.id.alldataBtn, R.id.dataBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dataBtn: //手动输入血压值
                // While the label reads stop, a measurement connection is in use, so manual entry
                // is refused.
                if (searchBtn.getText().toString().equals(getResources().getString(R.string.bpbtn_stopcontrol_device))) {
                    ToastUtil.makeText(this, "正在连接设备测量，请先断开连接！", 1.0).show();
                } else {
                    mTimeTxt.setText(DateUtil.getCurrentTimess());
                    if (!dataDialog.isShowing()) {
                        dataDialog.show();
                    }
                }
                break;
            case R.id.alldataBtn: //查看所有血压
                WebViewActivity.actionStart(this, "血压", Common.getHealthUrl("bp", accGuid));
                break;
            case R.id.startBtn:
                // isConnet and isSuccus are reset before the base search starts, and only then
                // does the label change to stop.
                if (searchBtn.getText().toString().equals(getResources().getString(R.string.bpbtn_startcontrol_device))) {
                    isConnet = true; // 打开开始测量
                    isSuccus = false;
                    mprogressbar.setVisibility(View.VISIBLE);
                    mtextview.setText(R.string.link_device_waiting);
                    super.startSearchDevice();
                    searchBtn.setText(R.string.bpbtn_stopcontrol_device);
                } else if (searchBtn.getText().toString().equals(getResources().getString(R.string.bpbtn_stopcontrol_device))) {
                    mtextview.setText("设备连接断开");
                    mprogressbar.setVisibility(View.INVISIBLE);
                    searchBtn.setText(R.string.bpbtn_startcontrol_device);
                    // disconnect
                    if (mBluetoothLeService != null && mBluetoothLeService.isConnectSuccess()) {
                        mBluetoothLeService.disconnect();
                    }
                    isConnet = false;
                }
                break;
            case R.id.rl_left:
                // The base back handling runs first, then finish closes the screen.
                onBackPressed();
                finish();
                break;
        }
    }

    private void ShowDialogs() {
        dataDialog = new Dialog(this, R.style.dialog);
        dataDialog.setContentView(R.layout.dialg_data_sr);
        dataDialog.setCancelable(true); //是否可以被取消
        Button cancel_btn = (Button) dataDialog.findViewById(R.id.cancel_btn);
        Button ok_btn = (Button) dataDialog.findViewById(R.id.ok_btn);
        final EditText mHpText = (EditText) dataDialog.findViewById(R.id.hpText);
        final EditText mLpText = (EditText) dataDialog.findViewById(R.id.lpText);
        final EditText mHrText = (EditText) dataDialog.findViewById(R.id.hrText);
        mTimeTxt = (TextView) dataDialog.findViewById(R.id.timesTxt);
        LinearLayout cennertLayout1 = (LinearLayout) dataDialog
                .findViewById(R.id.cennertLayout1);
        // This section of the dialog is made visible every time the dialog is built.
        cennertLayout1.setVisibility(View.VISIBLE);

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dataDialog.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in a fixed order: all empty, then two empty, then one empty. For
                // example, hp "120" with lp and hr empty reaches the lp-and-hr message, not a
                // single-field one.
                if (mHpText.getText().length() == 0
                        && mLpText.getText().length() == 0
                        && mHrText.getText().length() == 0) {
                    ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_data, 1.0).show();
                } else {
                    String str_hp = mHpText.getText().toString();
                    String str_lp = mLpText.getText().toString();
                    String str_hr = mHrText.getText().toString();
                    if (str_hp.length() < 1 && str_lp.length() < 1) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_hpandlp, 1.0).show();
                    } else if (str_lp.length() < 1 && str_hr.length() < 1) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_lpandhr, 1.0).show();
                    } else if (str_hp.length() < 1 && str_hr.length() < 1) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_hpandhr, 1.0).show();
                    } else if (str_lp.length() < 1) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_lp, 1.0).show();
                    } else if (str_hp.length() < 1) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_hp, 1.0).show();
                    } else if (str_hr.length() < 1) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_hr, 1.0).show();
                    } else if (!TextUtils.isDigitsOnly(str_hp + str_lp + str_hr)) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_data, 1.0).show();
                    } else if (Integer.parseInt(str_hp) == 0 || Integer.parseInt(str_lp) == 0 || Integer.parseInt(str_hr) == 0) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_bpdata_not_zone, 1.0).show();
                    } else if (Integer.parseInt(str_hp) < Integer.parseInt(str_lp)) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_hp_than_lp, 1.0).show();
                    } else if (Integer.parseInt(str_hp) > 300) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_hp_exissive, 1.0).show();
                    } else if (Integer.parseInt(str_lp) > 200) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_lp_exissive, 1.0).show();
                    } else if (Integer.parseInt(str_hr) > 200) {
                        ToastUtil.makeText(DeviceSearchBpActivity.this, R.string.user_please_input_hr_exissive, 1.0).show();
                    } else {
                        dataDialog.dismiss();
                        // If grading throws, level stays 0 and is still turned into text and
                        // shown.
                        int level = 0;
                        try {
                            level = HdataUtil.getBpLevel(Integer.parseInt(str_hp), Integer.parseInt(str_lp));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mtext_hp.setText(str_hp);
                        mtext_lp.setText(str_lp);
                        mtext_hr.setText(str_hr);
                        errorTxt.setText(HdataUtil.levelToString(level));
                        // An empty MAC marks a manual entry, and the fields are cleared only after
                        // a successful submit.
                        addData(str_hp, str_lp, str_hr, "");
                        mHpText.setText("");
                        mLpText.setText("");
                        mHrText.setText("");
                    }
                }
            }

        });
    }

    /**
     * 上传血压值
     */
    private void addData(String hp, String lp, String hr, String mac) {
        // The user and organisation ids are read again on every upload, not cached.
        String acc_guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID"); //用户ID
        String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        L.e("acc_guid=" + acc_guid);
        HealthDao healthDao = new HealthDao();
        // Four callbacks are passed: a string consumer that does nothing, a string consumer that
        // parses the server reply, and throwable and completion handlers that are both empty.
        healthDao.addBP(acc_guid, orgid, hp, lp, hr, mac, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception { }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.e("上传血压返回值:++++++++++++++++++" + s);
                BaseEntity baseEntity = JsonParseUtils.json2T(s, BaseEntity.class, true);
                // An rCode of "0" means success and "4009" asks the user to check the device is
                // registered; any other code shows the upload-failed message.
                if ("0".equals(baseEntity.getRCode())) {
                    ToastUtil.makeText(DeviceSearchBpActivity.this, "上传血压成功！", 1.0).show();
                } else if ("4009".equals(baseEntity.getRCode())) {
                    ToastUtil.makeText(DeviceSearchBpActivity.this, "请检查设备是否入库！", 1.0).show();
                } else {
                    ToastUtil.makeText(DeviceSearchBpActivity.this, "上传血压失败！", 1.0).show();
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

    /**
     * Only the base teardown runs here; the receivers and service binding made in this class are
     * not undone in this method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
