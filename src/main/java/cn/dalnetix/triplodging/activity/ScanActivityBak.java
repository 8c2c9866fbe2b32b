package cn.dalnetix.triplodging.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;
import com.telvovel.app.util.ComBase;
import com.gallelor.device.IotpQRCode;
import com.rbj.zxing.decode.QrcodeDecode;

import java.util.HashMap;
import java.util.List;

public class ScanActivityBak extends BaseActivity implements IMessageProcessor {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ed_deviceId)
    EditText ed_deviceId;
    /**
     * The camera preview, crop frame and scan line are looked up by id in onCreate rather than
     * bound by ButterKnife. They are handed to QrcodeDecode and the animation in openCr.
     */
    private SurfaceView scanPreview = null;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    /**
     * Latest scanned or typed code, reset to empty in onCreate and read by addParts and onSuccess.
     */
    private String mac;
    /**
     * Stays null until permission is granted and openCr runs, so the lifecycle methods test it
     * before forwarding.
     */
    private QrcodeDecode qd = null;
    /**
     * Launch mode: 1 adds a part to deviceId. Other values, including the 0 that Bundle.getInt
     * returns for a missing key, lead to the reboot flow.
     */
    private int type = 0;
    private int deviceId;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mac = "";
        // Keeps the display on while the camera preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scancode);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        type = bundle.getInt("type");
        if (type == 1) {
            deviceId = bundle.getInt("remoteDevId");
        }

        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText("扫描设备二维码");
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // On denial nothing happens: qd stays null and no camera decoding runs. Typing a code and
        // pressing the add button still works.
        requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                openCr();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    private void openCr() {
        qd = new QrcodeDecode(this, scanPreview, scanCropView) {
            @Override
            public void handleDecode(Bundle bundle) {
                Log.e("==", "==" + bundle.getString("result"));
                mac = bundle.getString("result");
                ed_deviceId.setText("" + mac);
                if (type == 1) {
                    addParts();
                } else {
                    // Scanned codes must be exactly 19 characters and pass IotpQRCode.isLegal. For
                    // example, a 12-character code falls to default and only shows a toast.
                    switch (mac.length()) {
                        case 19:
                            IotpQRCode iotpQRCode = new IotpQRCode(mac);
                            if (!iotpQRCode.isLegal()) {
                                ToastUtil.makeText(ScanActivityBak.this, "请输入正确的序列号", 0.0).show();

                            } else {
                                Intent intent = new Intent(ScanActivityBak.this, RebootDeviceActivity.class);
                                intent.putExtra("scancode", mac);
                                startActivityForResult(intent, 1);
                            }
                            break;
                        default:
                            ToastUtil.makeText(ScanActivityBak.this, "请扫描正确的设备二维码", 0.0).show();
                            break;

                    }
                }
            }
        };
        // The line moves from the top of its parent down to 90% of the parent height over 4.5
        // seconds. It then restarts from the top indefinitely, since a repeat count of -1 is
        // infinite.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qd != null)
            qd.onResume();
    }

    @Override
    protected void onPause() {
        // The decoder is paused before super.onPause and resumed after super.onResume, mirroring
        // the activity's own lifecycle order.
        if (qd != null)
            qd.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (qd != null)
            qd.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.btn_add, R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // The add button reads the text field, so a typed code replaces any scanned one.
                mac = ed_deviceId.getText().toString();
                if (TextUtils.isEmpty(mac)) {
                    ToastUtil.makeText(this, "请输入设备序列号或扫一扫设备二维码", 1.0).show();
                } else {
                    if (type == 1) {
                        addParts();
                    } else {
                        if (TextUtils.isEmpty(mac)) {
                            ToastUtil.makeText(this, "请输入设备序列号或扫一扫设备二维码", 1.0).show();
                        } else {
                            // Typed codes use the same 19-character rule as scans, but they show
                            // one message for both a wrong length and an illegal code.
                            switch (mac.length()) {
                                case 19:
                                    IotpQRCode iotpQRCode = new IotpQRCode(mac);
                                    if (!iotpQRCode.isLegal()) {
                                        ToastUtil.makeText(this, "请输入正确的序列号", 0.0).show();
                                        return;
                                    }
                                    Intent intent = new Intent(this, RebootDeviceActivity.class);
                                    intent.putExtra("scancode", mac);
                                    startActivityForResult(intent, 1);
                                    return;
                                default:
                                    ToastUtil.makeText(this, "请输入正确的序列号", 0.0).show();
                                    return;

                            }
                        }
                    }
                }
                break;
            case R.id.rl_left:
                // onBackPressed is followed by an explicit finish.
                onBackPressed();
                finish();
                break;
        }
    }

    /**
     * 添加配件
     */
    private void addParts() {
        // The request body carries the code as barcode and deviceId as text. 1073741845 is the
        // event code that onSuccess and onError switch on.
        HashMap<String, String> bodyHashMap = new HashMap<>();
        bodyHashMap.put("barcode", mac);
        bodyHashMap.put("deviceId", deviceId + "");
        Request request = new Request(1073741845, Method.POST, "/parts/new", bodyHashMap);
        RestClient.getI().doAction(request, this);
    }

    @Override
    public void onSuccess(int resultCode, String response, int eventCode) {
        System.out.println("successCode=" + resultCode + ",eventCode=" + eventCode + ",result=" + response);
        switch (eventCode) {
            case 1073741845:
                Toast.makeText(ScanActivityBak.this, "配件添加成功", Toast.LENGTH_LONG).show();
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", mac);
                resultIntent.putExtras(bundle);
                // The caller gets RESULT_OK with the added code under "result".
                this.setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    @Override
    public void onError(int resultCode, String response, int eventCode) {
        System.out.println("successCode=" + resultCode + ",eventCode=" + eventCode + ",result=" + response);
        switch (eventCode) {
            case 1073741845:
                ComBase comBase = ComBase.getInstance();
                // Known codes in the parsed "code" entry select a message; an unknown code leaves
                // the toast text empty.
                HashMap<String, Object> hashMap = comBase.transHashMap(response);
                String errorCode = (String) hashMap.get("code");
                String errorMessage = "";
                if ("2028".equals(errorCode)) {
                    errorMessage = "配件已经存在";
                } else if ("2007".equals(errorCode)) {
                    errorMessage = "设备已离线离线";
                } else if ("2031".equals(errorCode)) {
                    errorMessage = "配件已超出容量";
                } else if ("2031".equals(errorCode)) {
                    errorMessage = "设备不支持该操作";
                }
                ToastUtil.makeText(this, errorMessage, 1.0).show();
                break;
        }
        // Reached for every event code, so any reported error closes the screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String finishFlag = bundle.getString("result");
                    // Request code 1 comes from the reboot screen. Only RESULT_OK with "finish"
                    // under "result" closes this screen.
                    if (!TextUtils.isEmpty(finishFlag) && finishFlag.equals("finish")) {
                        finish();
                    }
                }
                break;
        }
    }
}
