/*
 * Drives a body-temperature screen that takes readings from a Bluetooth thermometer, through
 * BaseDeviceActivity, or from a manual-entry dialog, and sends each one to the server through
 * HealthDao.addT. onCreate sets static BluetoothBpMyService settings and the device name, queues
 * two handler messages and registers the receiver. initView starts and binds the service for BLE
 * devices and builds the dialog. The base class calls cancelDialog, showDialog and showResult as
 * the connection and readings change, and the start button's label records whether a device
 * session is active. onDestroy disconnects any live device connection.
 */
package cn.dalnetix.triplodging.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class DeviceSearchTActivity extends BaseDeviceActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.wait_progressBar)
    ProgressBar waitProgressBar;
    @BindView(R.id.mtextview)
    TextView mtextview;
    @BindView(R.id.startBtn)
    Button startBtn;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.twTxt)
    TextView twTxt;

    /**
     * Manual-entry dialog built by ShowDialogs during initView; the dataBtn handler shows it.
     */
    Dialog dataDialog = null;

    /**
     * Time label inside the dialog, refreshed with the current time each time dataBtn opens it.
     */
    TextView mTimeTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_tw);
        ButterKnife.bind(this);

        // Static service settings are assigned before initView starts or binds the service.
        BluetoothBpMyService.isClosed = true;
        BluetoothBpMyService.setUUID(1);
        deviceName = "AET-WD";

        // Sends message 1113 to the inherited handler from a background thread now, and 1114 after
        // about four seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceSearchTActivity.this.mHandler.sendEmptyMessage(1113);
            }
        }).start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceSearchTActivity.this.mHandler.sendEmptyMessage(1114);
            }
        }, 4000);

        super.registReceiver();
    }

    @Override
    protected void initView() {
        tvTitle.setText("体温");
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);

        mtextview.setText(R.string.link_device_waiting);
        waitProgressBar.setVisibility(View.VISIBLE);
        if (super.isBleDevice()) {
            boolean bll;
            Intent bleServiceIntent = new Intent(this, BluetoothBpMyService.class);
            bleServiceIntent.putExtra("check", "b");
            startService(bleServiceIntent);
            // The returned flag only says the bind request was accepted; the connection arrives
            // later through blemServiceConnection.
            bll = getApplicationContext().bindService(bleServiceIntent, blemServiceConnection, BIND_AUTO_CREATE);
            registerReceiver(mGattUpdateReceiver, BaseDeviceActivity.makeGattUpdateIntentFilter());
            if (bll) {
                System.out.println("-------blemServiceConnection successful--------");
            } else {
                L.e("===============");
            }
        }

        ShowDialogs();

    }

    @Override
    protected void cancelDialog() {
        mtextview.setText(R.string.link_device_success);
        waitProgressBar.setVisibility(View.INVISIBLE);
        startBtn.setText(R.string.bpbtn_stopcontrol_device);
    }

    @Override
    protected void showDialog() {
        waitProgressBar.setVisibility(View.VISIBLE);
        mtextview.setText(R.string.link_device_waiting);
    }

    @Override
    protected void showResult(String vlaue) {
        twTxt.setText(vlaue);
        if (Float.parseFloat(vlaue) > 0) {
            upload(vlaue, super.MACAddress);
        }
    }


    @OnClick({R.id.dataBtn, R.id.alldataBtn, R.id.startBtn, R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dataBtn:
                // Manual entry is blocked while the start button shows the stop label.
                if (startBtn
                        .getText()
                        .toString()
                        .equals(getResources()
                                .getString(
                                        R.string.bpbtn_stopcontrol_device))) {
                    ToastUtil.makeText(this, "正在连接设备测量，请先断开连接！",
                            1.0).show();
                } else {
                    mTimeTxt.setText(DateUtil.getCurrentTimess());
                    if (!dataDialog.isShowing()) {
                        dataDialog.show();
                    }
                }

                break;
            case R.id.alldataBtn:
                String accGuid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
                // Opens the stored account's history page in a web view, built from the "bt"
                // health URL.
                WebViewActivity.actionStart(DeviceSearchTActivity.this, "体温", Common.getHealthUrl("bt", accGuid));
                break;
            case R.id.startBtn:
                if (startBtn
                        .getText()
                        .toString()
                        .equals(getResources()
                                .getString(
                                        R.string.bpbtn_startcontrol_device))) {
                    // Start: marks a connection as wanted, clears the success flag and asks the
                    // base class to search; the label switches to stop before any device is found.
                    isConnet = true;
                    isSuccus = false;
                    waitProgressBar.setVisibility(View.VISIBLE);
                    mtextview.setText(R.string.link_device_waiting);
                    super.startSearchDevice();
                    startBtn
                            .setText(R.string.bpbtn_stopcontrol_device);
                } else if (startBtn
                        .getText()
                        .toString()
                        .equals(getResources()
                                .getString(
                                        R.string.bpbtn_stopcontrol_device))) {
                    mtextview.setText("设备连接断开");
                    waitProgressBar.setVisibility(View.INVISIBLE);
                    startBtn.setText(R.string.bpbtn_startcontrol_device);
                    // Disconnects only a bound service with a live connection; isConnet is cleared
                    // either way.
                    if (mBluetoothLeService != null && mBluetoothLeService.isConnectSuccess()) {
                        mBluetoothLeService.disconnect();
                    }

                    isConnet = false;
                }
                break;
            case R.id.rl_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the manual-entry dialog from the dialg_data_sr layout and reveals its temperature
     * section, cennertLayout4.
     */
    private void ShowDialogs() {
        dataDialog = new Dialog(this, R.style.dialog);
        dataDialog.setContentView(R.layout.dialg_data_sr);
        dataDialog.setCancelable(true);
        Button cancel_btn = (Button) dataDialog.findViewById(R.id.cancel_btn);
        Button ok_btn = (Button) dataDialog.findViewById(R.id.ok_btn);

        final EditText mesTextView = (EditText) dataDialog
                .findViewById(R.id.twTxt);
        mTimeTxt = (TextView) dataDialog.findViewById(R.id.timesTxt);

        LinearLayout cennertLayout4 = (LinearLayout) dataDialog
                .findViewById(R.id.cennertLayout4);
        cennertLayout4.setVisibility(View.VISIBLE);

        //手动输入取消按钮的监听事件
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataDialog.dismiss();
            }
        });
        //手动输入确定按钮的监听事件
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows user_tw_infos. Anything outside 32.0 to 42.2 inclusive shows
                // user_tw_info, and so does non-numeric text, because parseTw returns -1 for it;
                // e.g. "36.8" passes, while "42.3" and "abc" fail.
                if (mesTextView.getText().length() == 0) {
                    ToastUtil.makeText(DeviceSearchTActivity.this, R.string.user_tw_infos,
                            1.0).show();
                } else {
                    String mstr_tw = mesTextView.getText().toString();
                    // 对用户输入的值进行判断
                    if (parseTw(mstr_tw) < 32.0
                            || parseTw(mstr_tw) > 42.2) {
                        ToastUtil.makeText(DeviceSearchTActivity.this, R.string.user_tw_info,
                                1.0).show();
                    } else {
                        dataDialog.dismiss();
                        //界面显示
                        twTxt.setText(mstr_tw);
                        // Unlike a device reading, a manual value also stamps the measurement time
                        // on the main screen.
                        time.setText("测量时间: " + DateUtil.getCurrentTime());

                        // Uploaded with an empty MAC string; the input is then cleared so the next
                        // opening starts empty.
                        upload(mstr_tw, "");
                        mesTextView.setText("");
                    }
                }
            }
        });

    }


    /**
     * Returns -1 for text that won't parse. That is below the 32.0 lower bound, so bad input falls
     * into the range rejection in the dialog.
     */
    private double parseTw(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 上传数据
     *
     * @param vlaue：数据
     */
    private void upload(String vlaue, String mac) {
        L.e("mac=" + mac);
        String accguid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        HealthDao healthDao = new HealthDao();
        // Of the four callbacks, only the response handler acts. It parses the body into a
        // BaseEntity and picks a toast by rCode: "0" for success, "4009" for the
        // device-registration prompt, and anything else for failure. The error and completion
        // callbacks are empty.
        healthDao.addT(accguid, orgid, vlaue, mac, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                BaseEntity entity = JsonParseUtils.json2T(s, BaseEntity.class, true);
                if ("0".equals(entity.getRCode())) {
                    ToastUtil.makeText(DeviceSearchTActivity.this, "体温上传成功!", 1.0).show();
                } else if ("4009".equals(entity.getRCode())) {
                    ToastUtil.makeText(DeviceSearchTActivity.this, "请检查设备是否入库！", 1.0).show();
                } else {
                    ToastUtil.makeText(DeviceSearchTActivity.this, "体温上传失败!", 1.0).show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBluetoothLeService != null && mBluetoothLeService.isConnectSuccess()) {
            mBluetoothLeService.disconnect();
        }
    }
}
