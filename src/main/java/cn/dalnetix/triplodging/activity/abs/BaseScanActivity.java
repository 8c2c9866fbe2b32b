/*
 * Base screen for adding a device by scanning its QR code or typing its ID. It loads the scan
 * layout and asks for camera and storage permissions. Only once they are granted does it build the
 * decoder and start the scan-line animation. A decoded result is copied into mac and the ID field
 * before the subclass's handleDecode runs, while the add button reads the field and passes it to
 * onClickAddButton. Lifecycle calls are forwarded to the decoder behind null checks, because qd
 * stays null until permission is granted.
 */
package cn.dalnetix.triplodging.activity.abs;

import android.Manifest;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.listener.PermissionListener;

import com.rbj.zxing.decode.QrcodeDecode;

import java.util.List;

/**
 *  扫描二维码:添加设备
 *
 */
public abstract class BaseScanActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Protected so subclasses can replace the title set in onCreate.
     */
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.ed_deviceId)
    EditText ed_deviceId;
    /**
     * Decoder bound to the preview and crop views; it stays null until openCr runs from the
     * permission-granted callback.
     */
    private QrcodeDecode qd;
    private SurfaceView scanPreview;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    //设备MAC
    protected String mac = "";


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the screen awake while the camera preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scancode);
        ButterKnife.bind(this);
        tvTitle.setText("扫描设备二维码");
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        // These views are looked up directly, not bound, and must exist before openCr hands them
        // to the decoder.
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                openCr();
            }

            // With nothing done on denial, no decoder is created and only typing an ID and
            // pressing add can feed a device ID.
            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * 打开CR code reader 设备
     */
    private void openCr() {
        // The anonymous subclass receives each decode as a Bundle whose "result" key holds the
        // decoded text.
        qd = new QrcodeDecode(this, scanPreview, scanCropView) {
            @Override
            public void handleDecode(Bundle bundle) {
                Log.e("==","=="+bundle.getString("result"));
                mac = bundle.getString("result");
                ed_deviceId.setText("" + mac);
                // The field and mac are updated first, so the subclass hook already sees the
                // scanned value in mac.
                BaseScanActivity.this.handleDecode(bundle);

            }
        };
        // All four values are fractions of the parent: x stays at 0, and y moves from 0 to 0.9, a
        // sweep down to 90% of the parent's height.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.9f);
        mAnimation.setDuration(4500);
        // A repeat count of -1 repeats forever, and RESTART jumps the line back to the top at the
        // start of each 4.5 s pass.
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
        if (qd != null) {
            qd.onPause();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        if (qd != null) {
            qd.onDestroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_add, R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // Reading the field here means a typed or edited ID replaces any scanned value in
                // mac.
                mac = ed_deviceId.getText().toString();
                onClickAddButton(view, mac);
                break;
            case R.id.rl_left:
                onBackPressed();
                finish();
                break;
        }
    }

    /**
     * 处理二维码
     *
     * @param bundle
     */
    protected abstract void handleDecode(Bundle bundle);

    /**
     * 添加手环按钮
     *
     * @param view
     * @param deviceId 手环Mac 地址
     */
    protected abstract void onClickAddButton(View view, String deviceId);
}
