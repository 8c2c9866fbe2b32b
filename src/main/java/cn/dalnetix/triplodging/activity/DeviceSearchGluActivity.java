/*
 * Drives a blood-glucose screen that takes readings either from a Bluetooth meter, through the
 * BaseDeviceActivity machinery, or from a manual-entry dialog, and sends each value to the server
 * through HealthDao.addBG. onCreate sets static BluetoothBpMyService settings and the device name,
 * queues two handler messages and registers the receiver. initView starts and binds the service
 * when isBleDevice() holds, then builds the dialog. The base class calls cancelDialog, showDialog
 * and showResult as the connection and readings change. statusIndex is shared by the arrow
 * buttons, the dialog's state list and both upload paths; it picks a label from glu_array and is
 * sent one-based as the time mark.
 */
package cn.dalnetix.triplodging.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.dalnetix.triplodging.utils.HdataUtil;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * glu测量
 */
public class DeviceSearchGluActivity extends BaseDeviceActivity {
    /**
     * Manual-entry dialog built once by ShowDialogs from initView; the dataBtn handler
     * dereferences it to show it.
     */
    Dialog dataDialog = null;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.leftbtn)
    ImageView leftbtn;
    @BindView(R.id.wait_progressBar)
    ProgressBar waitProgressBar;
    @BindView(R.id.mtextview)
    TextView mtextview;
    @BindView(R.id.startBtn)
    Button startBtn;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.gluTxt)
    TextView gluTxt;
    @BindView(R.id.statusTxt)
    TextView statusTxt;
    @BindView(R.id.rightbtn)
    ImageView rightbtn;
    /**
     * Time label inside the manual-entry dialog, looked up in ShowDialogs and refreshed with the
     * current time each time dataBtn opens the dialog.
     */
    TextView mTimeTxt;
    /**
     * Measurement-state labels loaded from R.array.glu_array; statusIndex indexes into it, and the
     * arrow handlers wrap around at both ends.
     */
    private String[] dataArry;
    /**
     * Zero-based index into dataArry for the current measurement state; it is uploaded as
     * statusIndex + 1, so index 0 is sent as time mark "1". ShowDialogs resets it to 0.
     */
    private int statusIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_glu);
        ButterKnife.bind(this);
        // initView, ShowDialogs and the arrow handlers all read labels from this array by
        // statusIndex.
        dataArry = getResources().getStringArray(R.array.glu_array);
        // Static service settings are assigned here, before initView starts or binds
        // BluetoothBpMyService.
        BluetoothBpMyService.isClosed = true;
        BluetoothBpMyService.setUUID(2);
        deviceName = "Sinocare";
        // Sends message 1113 to the inherited handler from a background thread; a second message,
        // 1114, is posted to run about four seconds later.
        new Thread(new Runnable() {

            @Override
            public void run() {
                DeviceSearchGluActivity.this.mHandler
                        .sendEmptyMessage(1113);
            }
        }).start();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                DeviceSearchGluActivity.this.mHandler
                        .sendEmptyMessage(1114);
            }
        }, 4000);

        super.registReceiver();
    }

    @Override
    protected void initView() {
        tvTitle.setText("血糖");
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);

        mtextview.setText(R.string.link_device_waiting);
        statusTxt.setText(dataArry[statusIndex]);
        waitProgressBar.setVisibility(View.VISIBLE);
        // BLE devices only: the service is both started, so it keeps running apart from the
        // binding, and bound through the application context with BIND_AUTO_CREATE; the GATT
        // receiver is registered on this activity.
        if (super.isBleDevice()) {
            boolean bll;
            Intent bleServiceIntent = new Intent(this,
                    BluetoothBpMyService.class);
            bleServiceIntent.putExtra("check", "b");
            startService(bleServiceIntent);
            bll = getApplicationContext().bindService(bleServiceIntent,
                    blemServiceConnection, BIND_AUTO_CREATE);
            registerReceiver(mGattUpdateReceiver,
                    BaseDeviceActivity.makeGattUpdateIntentFilter());
            // bll only says whether the bind request was accepted; the connection itself arrives
            // later through blemServiceConnection.
            if (bll) {

                System.out.println("-------blemServiceConnection successful--------");
            } else {
                L.e("===============");
            }
        }

        //创建 dialog
        ShowDialogs();

    }

    /**
     * Called once the device connects. It switches the start button to its stop label, which
     * onViewClicked reads as the connected state.
     */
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
        gluTxt.setText(vlaue);
        if (Float.parseFloat(vlaue) > 0) {
            upload(vlaue, (statusIndex + 1) + "", super.MACAddress);
        }
    }


    @OnClick({R.id.dataBtn, R.id.alldataBtn, R.id.startBtn, R.id.leftbtn, R.id.rl_left, R.id.rightbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dataBtn:
                // Manual entry is refused while a device session is active, as judged by the stop
                // label.
                if (startBtn
                        .getText()
                        .toString()
                        .equals(getResources()
                                .getString(
                                        R.string.bpbtn_stopcontrol_device))) {
                    ToastUtil.makeText(DeviceSearchGluActivity.this, "正在连接设备测量，请先断开连接！",
                            1.0).show();
                } else {
                    mTimeTxt.setText(DateUtil.getCurrentTimess());
                    if (!dataDialog.isShowing()) {
                        dataDialog.show();
                    }
                }
                break;
            case R.id.alldataBtn:
                // Opens the stored account's history page in a web view, built from the "bs"
                // health URL.
                String accGuid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
                WebViewActivity.actionStart(DeviceSearchGluActivity.this, "血糖", Common.getHealthUrl("bs", accGuid));
                break;
            case R.id.startBtn:
                if (startBtn
                        .getText()
                        .toString()
                        .equals(getResources()
                                .getString(
                                        R.string.bpbtn_startcontrol_device))) {
                    // Start: flags that a connection is wanted, clears the success flag, shows the
                    // waiting state and asks the base class to search; the label flips to stop at
                    // once, before any device is found.
                    isConnet = true;
                    isSuccus = false;
                    waitProgressBar.setVisibility(View.VISIBLE);
                    mtextview.setText(R.string.link_device_waiting);
                    super.startSearchDevice();
                    startBtn.setText(R.string.bpbtn_stopcontrol_device);

                } else if (startBtn
                        .getText()
                        .toString()
                        .equals(getResources()
                                .getString(
                                        R.string.bpbtn_stopcontrol_device))) {
                    mtextview.setText("设备连接断开");
                    waitProgressBar.setVisibility(View.INVISIBLE);
                    startBtn.setText(R.string.bpbtn_startcontrol_device);

                    // Disconnects only when the service is bound and reports a live connection;
                    // isConnet is cleared either way.
                    if (mBluetoothLeService != null && mBluetoothLeService.isConnectSuccess()) {
                        mBluetoothLeService.disconnect();
                    }
                    isConnet = false;
                }
                break;
            case R.id.leftbtn:
                // Steps back through the states, wrapping from the first to the last; e.g. with 4
                // labels, index 0 becomes 3.
                statusIndex = statusIndex - 1;
                statusIndex = statusIndex < 0 ? dataArry.length - 1 : statusIndex;
                statusTxt.setText(dataArry[statusIndex]);
                break;
            case R.id.rightbtn:
                // Steps forward, wrapping past the end to 0; e.g. with 4 labels, index 3 becomes
                // 0.
                statusIndex = statusIndex + 1;
                statusIndex = statusIndex < dataArry.length ? statusIndex : 0;
                statusTxt.setText(dataArry[statusIndex]);
                break;
            case R.id.rl_left:
               finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the manual-entry dialog once, looking up its views in its own layout. Its listeners
     * write the shared statusIndex, so a state picked in the dialog is also where the main
     * screen's arrows move from.
     */
    private void ShowDialogs() {
        dataDialog = new Dialog(this, R.style.dialog);
        dataDialog.setContentView(R.layout.dialg_data_sr);
        dataDialog.setCancelable(true);

        Button cancel_btn = (Button) dataDialog.findViewById(R.id.cancel_btn);
        Button ok_btn = (Button) dataDialog.findViewById(R.id.ok_btn);

        final EditText mesTextView = (EditText) dataDialog
                .findViewById(R.id.gluText);
        mTimeTxt = (TextView) dataDialog.findViewById(R.id.timesTxt);

        final TextView mStatus = (TextView) dataDialog.findViewById(R.id.statusTxt);
        // Resets the shared state to the first label whenever the dialog is built.
        statusIndex = 0;
        mStatus.setText(dataArry[statusIndex]);
        final ListView mListView = (ListView) dataDialog.findViewById(R.id.listview);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataArry);
        mListView.setAdapter(adapter);

        RelativeLayout statusBtn = (RelativeLayout) dataDialog.findViewById(R.id.statusBtn);

        //测量状态layout
        LinearLayout cennertLayout3 = (LinearLayout) dataDialog.findViewById(R.id.cennertLayout3);
        // Shows the state section. The state list itself stays hidden until statusBtn is tapped,
        // and picking a row hides it again.
        cennertLayout3.setVisibility(View.VISIBLE);
        final LinearLayout statuslist = (LinearLayout) dataDialog.findViewById(R.id.statuslist);

        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statuslist.setVisibility(View.VISIBLE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position maps directly onto dataArry because the adapter is built over
                // that same array.
                statusIndex = position;
                mStatus.setText(dataArry[statusIndex]);
                statuslist.setVisibility(View.GONE);
            }
        });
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
                // Empty text, non-numeric text and values below 1.0 all get the check message, and
                // values above 19.0 get the excessive message; e.g. "0.8" is rejected, "19.0" is
                // accepted and "19.1" is excessive.
                if (mesTextView.getText().length() == 0) {
                    ToastUtil.makeText(DeviceSearchGluActivity.this, R.string.user_input_glu_values_check,
                            1.0).show();
                } else {
                    String data = mesTextView.getText().toString();
                    try {
                        // This parse only tests the format; the value is parsed again for each
                        // range check.
                        Double.parseDouble(data);
                    } catch (NumberFormatException e) {
                        ToastUtil.makeText(DeviceSearchGluActivity.this, R.string.user_input_glu_values_check,
                                1.0).show();
                        return;
                    }
                    if (Double.parseDouble(data) < 1.0) {
                        ToastUtil.makeText(DeviceSearchGluActivity.this, R.string.user_input_glu_values_check,
                                1.0).show();
                    } else if (Double.parseDouble(data) > 19.0) {
                        ToastUtil.makeText(DeviceSearchGluActivity.this, R.string.user_input_glu_values_excessive,
                                1.0).show();
                    } else {

                        dataDialog.dismiss();
                        //界面显示
                        gluTxt.setText(data);
                        // The main-screen state label comes from HdataUtil.getGlu with the
                        // one-based state, not from dataArry. The value is then uploaded with an
                        // empty MAC string.
                        statusTxt.setText(HdataUtil.getGlu(statusIndex + 1));
                        //上传数据
                        upload(data, (statusIndex + 1) + "", "");
                    }
                }

            }
        });

    }


    /**
     * 上传数据
     *
     * @param vlaue：数据
     * @param time_mark：状态
     */
    private void upload(String vlaue, String time_mark, String mac) {

        // The account and organisation ids are read from shared preferences each time a value is
        // uploaded.
        String accguid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");

        HealthDao healthDao = new HealthDao();
        // addBG takes four callbacks, and only the second (the response body) and third (errors)
        // act. The body is parsed into a BaseEntity, and its rCode picks the toast.
        healthDao.addBG(accguid, orgid, vlaue, time_mark, mac, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                BaseEntity entity = JsonParseUtils.json2T(s, BaseEntity.class, true);
                // rCode "0" means success and "4009" gets the device-registration prompt; any
                // other code, like a thrown error, shows the failure toast.
                if ("0".equals(entity.getRCode())) {
                    ToastUtil.makeText(DeviceSearchGluActivity.this, "血糖上传成功!", 1.0).show();
                } else if ("4009".equals(entity.getRCode())) {
                    ToastUtil.makeText(DeviceSearchGluActivity.this, "请检查设备是否入库！", 1.0).show();
                } else {
                    ToastUtil.makeText(DeviceSearchGluActivity.this, "血糖上传失败!", 1.0).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.makeText(DeviceSearchGluActivity.this, "血糖上传失败!", 1.0).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }
}
