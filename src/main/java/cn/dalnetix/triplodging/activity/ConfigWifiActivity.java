/*
 * Puts a device onto Wi-Fi from a scanned 19-character code and then registers it with the server.
 * Extras supply the code, SSID, password, a wifiType and a fence flag. Three seconds after
 * onCreate, a worker thread calls configDev, which validates the code. It then either uses the
 * host and key stored in SharedPreferences (message 0 on mHandler) or fetches them with a REST
 * GET. Either path ends in driver.smartLinkConfig, whose outcome arrives in onSmartLinked. On
 * success that method registers the device with a POST or opens AddDeviceActivity directly, and
 * registration replies reach onSuccess or onError, which close the screen.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.TimerUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;
import com.telvovel.app.util.ComBase;
import com.gallelor.device.ISmartLinked;
import com.gallelor.device.GalleLorDriver;
import com.gallelor.device.IotpQRCode;

import java.util.HashMap;

public class ConfigWifiActivity extends BaseActivity implements IMessageProcessor,
        ISmartLinked {

    private String ssid, password;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.finish_config)
    TextView finishConfig;
    @BindView(R.id.device)
    ImageView device;
    @BindView(R.id.connection_gif)
    ImageView connectionGif;
    private GalleLorDriver driver;
    /**
     * Scanned device code. configDev accepts it only at exactly 19 characters, and onSmartLinked
     * parses it again with IotpQRCode.
     */
    private String scanInfo = null;
    /**
     * Created on the main thread with no looper argument, so it posts onto the main looper;
     * onSmartLinked uses it to reach the views.
     */
    private Handler mViewHandler = new Handler();
    private String deviceHost, deviceKey;
    /**
     * Set once a legal code has started configuration; while it is true the back arrow only shows
     * a wait message. configDev clears it at the start of each run.
     */
    private boolean isContent = false;
    /**
     * One per pending REST request, built with mHandler and what 1. Each response handler stops it
     * and sets it to null, so onDestroy skips a timer that is already finished.
     */
    private TimerUtils timerUtils;
    /**
     * Extra value 1 means reuse the stored host and key and skip server registration; any other
     * value defers to the type read from the code.
     */
    private int wifiType = 0;
    private String guid, ID;
    private boolean isFence;

    /**
     * what 0 starts smartLinkConfig with the host and key saved under "deviceHost" and
     * "encryptKey". what 1 drops the timer, reports a network error and closes the screen. Other
     * values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    deviceHost = SharedPreferencesUtils.getStringSharedPreferences("deviceHost");
                    deviceKey = SharedPreferencesUtils.getStringSharedPreferences("encryptKey");
                    L.e("deviceKey=" + deviceKey + ",=" + deviceHost + "==" + scanInfo);
                    driver.smartLinkConfig(ssid, password, deviceKey, deviceHost, scanInfo);
                    break;
                case 1:
                    timerUtils = null;
                    Toast.makeText(ConfigWifiActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_wifi);
        guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        ButterKnife.bind(this);

        scanInfo = getIntent().getStringExtra("scancode");
        ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("password");
        wifiType = getIntent().getIntExtra("wifiType", 0);
        isFence = getIntent().getBooleanExtra("isFence", false);
        initView();
        // The pause runs off the main thread, so the layout and GIF appear at once. An interrupt
        // only ends the sleep early, and configDev still runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                configDev();
            }
        }.start();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new driver is initialised with this activity, which implements ISmartLinked, so its
        // configuration results arrive in onSmartLinked; onDestroy calls unInit on it.
        driver = new GalleLorDriver();
        driver.init(this, this);

    }

    private void initView() {
        tvTitle.setText("正在配置WI-FI");
        tvTitle.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.ic_connection).into(connectionGif);
        if (isFence) {
            device.setImageResource(R.mipmap.ic_fence_device_small);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (driver != null) {
            driver.unInit();
        }
        // timerUtils is non-null only while a request still awaits its reply.
        if (timerUtils != null) {
            timerUtils.stopTimes();
            timerUtils = null;
        }

    }


    @OnClick({R.id.rl_left, R.id.finish_config})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                if (!isContent) {
                    finish();
                } else {
                    ToastUtil.makeText(this, "请稍后操作，正在连接", 0.0).show();
                }
                break;
            // Retrying disables and greys the button so it cannot start configDev a second time.
            // Unlike the onCreate path, this runs configDev on the main thread with no delay.
            case R.id.finish_config:
                finishConfig.setText("完成");
                finishConfig.setEnabled(false);
                finishConfig.setBackgroundResource(R.drawable.bg_button_gray);
                tvMsg.setText("搜索处于配置状态的设备");
                configDev();
                break;
            default:
                break;
        }
    }

    // 配置设备
    private void configDev() {
        // Cleared first so a rejected code leaves the back arrow usable. An empty SSID, password
        // or code does nothing and shows no message, while a code of any length other than 19 gets
        // a toast. Exceptions thrown while starting the next step are printed and swallowed.
        isContent = false;
        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(scanInfo)) {
            int length = scanInfo.length();

            switch (length) {
                case 19:
                    IotpQRCode iotpQRCode = new IotpQRCode(scanInfo);
                    // 验证合法性
                    if (iotpQRCode.isLegal()) {
                        isContent = true;
                        try {
                            // Extra wifiType 1 uses the stored host and key. Otherwise the type
                            // encoded in the code picks the encrypt path; for example, code type 2
                            // requests devices/encrypt/2.
                            if (wifiType == 1) {
                                mHandler.sendEmptyMessage(0);
                            } else {
                                getHostAndKey(iotpQRCode.getWifiType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.makeText(this, "不合法的设备", 0.0).show();
                    }
                    break;
                default:
                    ToastUtil.makeText(this, "请输入正确的设备序列号", 0.0).show();
                    break;
            }

        }

    }

    private void getHostAndKey(int wifiType) {
        ID = Common.getGUID();
        // Here wifiType is the parameter taken from the code, not the field. ID is a fresh GUID
        // that tags this request's timing log lines.
        timerUtils = new TimerUtils(mHandler, 1, 15, " ,ID:" + ID + ", fangfa:" + "/devices/encrypt/" + wifiType);
        HashMap<String, String> values = new HashMap<String, String>();

        // The id 1073741827 is how onSuccess and onError recognise this reply, which comes back
        // through this activity's IMessageProcessor methods.
        Request request = new Request(1073741827, Method.GET,
                "devices/encrypt/" + wifiType, null);
        RestClient.getI().doAction(request, this);

    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        String val;
        switch (eventCode) {
            case 1073741827:

                val = "/devices/encrypt/" + wifiType;
                if (timerUtils != null) {
                    timerUtils.stopTime(" ,ID:" + ID + ", fangfa:" + val + ", stoptime:" + DateUtil.getCurrentTime());
                    timerUtils = null;
                }
                // Host and key are overwritten only when the reply contains them, so a missing
                // field keeps the earlier value, which is null if none was set.
                HashMap<String, String> resultSet = JsonHelper
                        .transHashMap(result);
                if (resultSet.get("server") != null) {
                    deviceHost = resultSet.get("server");
                }

                L.e("encryptKey=" + resultSet.get("encryptKey") + ",=" + resultSet.get("server"));
                if (resultSet.get("encryptKey") != null) {
                    deviceKey = resultSet.get("encryptKey");
                }
                ID = Common.getGUID();
                TimerUtils.logdd(" ,ID:" + ID + ", fangfa:配置设备(smartLinkConfig), sendtime:" + DateUtil.getCurrentTime());
                L.e("deviceKey=" + deviceKey + ",=" + deviceHost + "==" + scanInfo);
                driver.smartLinkConfig(ssid, password, deviceKey, deviceHost, scanInfo);

                break;
            // Registration succeeded. AddDeviceActivity opens with the same wifiType and fence
            // flag, and the caller receives RESULT_OK with result "finish" before this screen
            // closes.
            case 1073741829:
                val = "/devices/new";
                if (timerUtils != null) {
                    timerUtils.stopTime(" ,ID:" + ID + ", fangfa:" + val + ", stoptime:" + DateUtil.getCurrentTime());
                    timerUtils = null;
                }
                Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, AddDeviceActivity.class);
                intent.putExtra("wifiType", wifiType);
                intent.putExtra("isFence", isFence);
                startActivity(intent);
                Intent mIntent = new Intent();
                Bundle bundles = new Bundle();
                bundles.putString("result", "finish");
                mIntent.putExtras(bundles);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(int errorCode, String result, int eventCode) {
        L.e("result = " + result);
        String val = "";
        switch (eventCode) {
            case 1073741827:
                val = "/devices/encrypt/" + wifiType;
                Toast.makeText(this, "获取密钥失败！", Toast.LENGTH_LONG).show();
                break;
            case 1073741829:
                val = "/devices/new";
                HashMap<String, String> resultSet = ComBase.getInstance().transHashMap(result);
                String code = resultSet.get("code");
                // A registration error whose body carries code "2001" means the device is already
                // bound; any other code uses the generic string resource. Unlike a key failure,
                // this case also sets RESULT_OK with "finish" for the caller.
                if ("2001".equals(code)) {
                    Toast.makeText(this, "该设备已被绑定！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.add_iotp_device_err),
                            Toast.LENGTH_LONG).show();
                }
                Intent mIntent = new Intent();
                Bundle bundles = new Bundle();
                bundles.putString("result", "finish");
                mIntent.putExtras(bundles);
                setResult(RESULT_OK, mIntent);
                break;
        }
        // Every branch reaches this point and then finish(), including unknown event codes, for
        // which val stays empty.
        if (timerUtils != null) {
            timerUtils.stopTime(" ,ID:" + ID + ", fangfa:" + val + ", stoptime:" + DateUtil.getCurrentTime());
            timerUtils = null;
        }
        finish();
    }

    @Override
    public void onSmartLinked(final int linked) {
        L.e("SMARTLINK = " + linked);
        // The work is posted to mViewHandler so that views and toasts are touched on the main
        // thread, whatever thread the driver calls back from.
        mViewHandler.post(new Runnable() {
            String val;

            @Override
            public void run() {
                val = "配置设备(smartLinkConfig) linked=" + linked;
                switch (linked) {
                    case 0:  // 连接平台成功
                        // The code is parsed again here. Extra wifiType 1 skips registration and
                        // opens AddDeviceActivity. Otherwise, code type 1 registers by MAC and
                        // type 2 by the raw code. Any other type, or an illegal code, leaves the
                        // screen open with only the log line.
                        tvMsg.setText("正在注册平台");
                        IotpQRCode iotpQRCode = new IotpQRCode(scanInfo);
                        val += " iotpQRCode.isLegal()=" + iotpQRCode.isLegal();
                        if (iotpQRCode.isLegal()) {
                            if (wifiType == 1) {
                                Intent intent = new Intent(ConfigWifiActivity.this, AddDeviceActivity.class);
                                intent.putExtra("isFence", isFence);
                                intent.putExtra("wifiType", wifiType);
                                startActivity(intent);
                                Intent mIntent = new Intent();
                                Bundle bundles = new Bundle();
                                bundles.putString("result", "finish");
                                mIntent.putExtras(bundles);
                                setResult(RESULT_OK, mIntent);
                                finish();
                            } else {
                                switch (iotpQRCode.getWifiType()) {
                                    case 1:
                                        // Four zero digits pad the device ID toward the 16 hex
                                        // digits addDevice reads. For example, a 12-digit ID
                                        // a1b2c3d4e5f6 becomes 0000a1b2c3d4e5f6.
                                        String formatMac = "0000" + iotpQRCode.getDevId();
                                        addDevice(formatMac);
                                        break;
                                    case 2:
                                        addDeviceNew(scanInfo);
                                        break;
                                }
                            }


                        }
                        break;
                    // Each failure code shows its message and closes the screen, except 22, which
                    // only shows a toast. Codes not listed here reach just the log line below.
                    case 1:
                        Toast.makeText(ConfigWifiActivity.this, "无法识别的设备", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 6:
                        Toast.makeText(ConfigWifiActivity.this, "配置设备通信密钥错误, 可能是模块网络不好", Toast.LENGTH_LONG)
                                .show();
                        finish();
                        break;

                    case 5:
                        Toast.makeText(ConfigWifiActivity.this, "配置服务器错误, 可能是模块网络不好", Toast.LENGTH_LONG).show();
                        finish();
                        break;

                    case 26:
                        Toast.makeText(ConfigWifiActivity.this, "连接平台失败，请重试", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 24:
                        Toast.makeText(ConfigWifiActivity.this, "没有找到设备, 可能是附近没有等待一键配置的设备", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 25:
                        Toast.makeText(ConfigWifiActivity.this, "配对网络异常，请重试", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 18:
                        Toast.makeText(ConfigWifiActivity.this, "没有初始化设备驱动，请重试", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 23:
                        Toast.makeText(ConfigWifiActivity.this, "未设置一键配置监听器", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 22:
                        Toast.makeText(ConfigWifiActivity.this, "不支持的驱动模式", Toast.LENGTH_LONG).show();
                        break;
                    case 21:
                        Toast.makeText(ConfigWifiActivity.this, "入网参数配置有误，请重试", Toast.LENGTH_LONG).show();
                        finish();
                        break;

                }
                // Logged for every linked value; the legality result is appended only for value 0.
                TimerUtils.logdd(" ,ID:" + ID + ", fangfa:" + val + ", stoptime:" + DateUtil.getCurrentTime());
            }
        });

    }

    /**
     * Registers by sending the scanned code and the encryption key to devices/new under id
     * 1073741829. addDevice uses the same id, so both replies share the same onSuccess and onError
     * branches.
     */
    public void addDeviceNew(String mScanResult) {
        ID = Common.getGUID();
        timerUtils = new TimerUtils(mHandler, 1, 7, " ,ID:" + ID + ", fangfa:" + "/devices/new");
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("barcode", mScanResult);
        values.put("encryptKey", deviceKey);
        Request request = new Request(1073741829, Method.POST, "devices/new",
                values);
        RestClient.getI().doAction(request, this);

    }

    public void addDevice(String formatMac) {
        ID = Common.getGUID();
        timerUtils = new TimerUtils(mHandler, 1, 7, " ,ID:" + ID + ", fangfa:" + "/devices/");
        HashMap<String, String> values = new HashMap<String, String>();
        // Parsing as hex and reformatting with %016X upper-cases and zero-pads to 16 digits, so
        // 0000a1b2c3d4e5f6 becomes 0000A1B2C3D4E5F6. A non-hex character throws
        // NumberFormatException. More than 16 digits, or 16 digits led by 8 or above, overflow
        // parseLong.
        String barcode = String.format("%016X", Long.parseLong(formatMac, 16));
        values.put("barcode", barcode);
        // Characters 4 to 15 are the MAC without the 0000 prefix, so a formatMac shorter than 16
        // characters throws StringIndexOutOfBoundsException.
        values.put("macAddress", formatMac.substring(4, 16));
        values.put("encryptKey", deviceKey);
        values.put("type", "1");
        // deviceHost here comes from the encrypt reply and is null if that reply had no server
        // field.
        values.put("serverAddress", deviceHost);
        Request request = new Request(1073741829, Method.POST, "devices",
                values);
        RestClient.getI().doAction(request, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
