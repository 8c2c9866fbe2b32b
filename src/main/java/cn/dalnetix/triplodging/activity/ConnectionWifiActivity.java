/*
 * Collects the Wi-Fi name and password to send to a device, pre-filling the name from the phone's
 * current Wi-Fi connection. When the user taps connect, the trimmed values go to
 * ConfigWifiActivity along with the scan code, fence flag and mode taken from the launching
 * intent, using request code 1. If that screen returns RESULT_OK with result "finish", this screen
 * hands the same "finish" result back to its own caller and closes. The mode extra wifiType only
 * changes the title here, and it is forwarded unchanged.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.ToastUtil;

public class ConnectionWifiActivity extends BaseActivity {
    @BindView(R.id.wifi_name)
    EditText ed_wifiName;
    @BindView(R.id.wifi_passWord)
    EditText wifiPassWord;
    @BindView(R.id.hide_password)
    ImageView hidePassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Starts true because the password field opens masked, and each tap on the eye icon flips it.
     */
    private boolean isHide = true;
    private String wifiName;
    /**
     * ssid and password are filled from the text fields only when connect is tapped, and configDev
     * reads them right after.
     */
    private String ssid;
    private String password;
    /**
     * scancode and isFence are never changed here, and are only passed on to ConfigWifiActivity.
     */
    private String scancode;
    private boolean isFence;
    private int wifiType = 0;    // 0 wifi连接  1. wifi重置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_wifi);
        ButterKnife.bind(this);
        // Missing extras fall back to null for scancode, false for isFence and 0 for wifiType.
        scancode = getIntent().getStringExtra("scancode");
        isFence = getIntent().getBooleanExtra("isFence", false);
        wifiType = getIntent().getIntExtra("wifiType", 0);
        initView();
    }

    private void initView() {
        // Any wifiType other than 0 shows the reset title.
        if (wifiType == 0) {
            tvTitle.setText("连接WI-FI");
        } else {
            tvTitle.setText("Wi-Fi重置");
        }
        tvTitle.setVisibility(View.VISIBLE);
        wifiName = getSsid();
        // When Wi-Fi is off, getSsid returns an empty string, so the field is left blank for the
        // user to type in.
        ed_wifiName.setText(wifiName + "");
    }

    @OnClick({R.id.hide_password, R.id.connection_wifi, R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hide_password: //密码是否可见
                // The flag is flipped first, so the branch below applies the new state.
                isHide = !isHide;
                if (isHide) { //隐藏密码
                    wifiPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hidePassword.setImageResource(R.mipmap.ico_hide_pw);
                } else {  //可见密码
                    wifiPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hidePassword.setImageResource(R.mipmap.ico_show_pw);
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                wifiPassWord.setSelection(wifiPassWord.getText().length());
                break;
            case R.id.connection_wifi: //链接wifi
                // Any exception while reading the fields or starting the next screen is caught and
                // shown as a long toast.
                try {
                    ssid = ed_wifiName.getText().toString().trim();
                    password = wifiPassWord.getText().toString().trim();
                    configDev();
                } catch (Exception e) {
                    Toast.makeText(this, "无法链接wifi,请联系工程师!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case R.id.rl_left: //返回
                finish();
                break;
        }
    }


    /**
     * The SSID is checked before the password, so with both empty only the SSID hint appears.
     * Values are already trimmed, so input of only spaces counts as empty. Request code 1 is the
     * one onActivityResult handles.
     */
    private void configDev() throws Exception {
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.makeText(this, getResources().getString(R.string.hint_add_iotp_device_input_wifissid_null), 0.0).show();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.makeText(this, getResources().getString(R.string.hint_add_iotp_device_input_wifipassword_null), 0.0).show();
        } else {
            Intent intent = new Intent(this, ConfigWifiActivity.class);
            intent.putExtra("ssid", ssid);
            intent.putExtra("password", password);
            intent.putExtra("scancode", scancode);
            intent.putExtra("isFence", isFence);
            intent.putExtra("wifiType", wifiType);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * 获取当前wifi 名字
     */
    private String getSsid() {
        WifiManager mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        // When Wi-Fi is disabled no lookup is done and the empty string is returned.
        if (mWifiManager.isWifiEnabled()) {// 判断WiFi是否可用
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            // Android reports a readable SSID wrapped in double quotes, so a quoted "Home" becomes
            // Home; an SSID without surrounding quotes is kept as it is.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Any other result code, or any result other than "finish", leaves this screen
                // open so the user can try again.
                if (resultCode == RESULT_OK) { //wifi配置返回
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    if(!TextUtils.isEmpty(result) && result.equals("finish")) {
                        // wifi 配置成功返回
                        Intent result2 = new Intent();
                        Bundle bundles = new Bundle();
                        bundles.putString("result", "finish");
                        result2.putExtras(bundles);
                        setResult(RESULT_OK, result2);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
