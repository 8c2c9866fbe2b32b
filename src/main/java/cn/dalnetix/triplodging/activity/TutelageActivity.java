/*
 * Offers two entries on one screen: the security button signs the stored mobile number in to a
 * REST service and, once a token comes back, sets it on the SDK and opens HomeMonitoringActivity.
 * The care button launches an external app, or opens its download page in a browser if it is not
 * installed. The activity itself is the IMessageProcessor given to RestClient, so each reply
 * arrives in onSuccess or onError tagged with its request's event code. Each request also creates
 * a TimerUtils labelled with a fresh ID and the path; the reply stops and drops it, or the handler
 * drops it on message 0.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.CheckAlive;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.TimerUtils;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.IotpOpenSdk;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;
import com.telvovel.app.util.ComBase;

import java.util.HashMap;

public class TutelageActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String mobile;
    private String guid;
    private TimerUtils timerUtils;
    private String ID;
    /**
     * Message 0 only clears timerUtils, so a reply arriving after it skips its stopTime call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    timerUtils = null;
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutelage);
        ButterKnife.bind(this);

        // The mobile number read here is the user name for every token and registration request
        // made from this screen.
        mobile = SharedPreferencesUtils.getStringSharedPreferences("MOBILE");
        guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("安全保镖");
    }

    @OnClick({R.id.rl_left, R.id.iv_left, R.id.iv_security, R.id.iv_care})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_security:
                getToken(mobile);
                break;
            case R.id.iv_care:

                // The result decides between launching the installed app and sending the user to
                // its download page.
                boolean isInstalled = CheckAlive.isAppInstalled(this, "com.macrovideo.v380");
                startActivity2SmartDevice(isInstalled);
                break;

        }
    }

    /**
     * startActivity2SmartDevice
     *
     * @param isInstalled 是否安装v380家居客户端
     */
    private void startActivity2SmartDevice(boolean isInstalled) {
        if (isInstalled) {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.macrovideo.v380");
            startActivity(LaunchIntent);
        } else {
            //引导用户到下载页面
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.macrovideo.v380");
            intent.setData(content_url);
            startActivity(intent);
        }

    }

    //   获取户口的OAuth2 Token
    private void getToken(String userName) {
        // A new ID per request ties the timer's start label to the stop label written in the
        // callbacks.
        ID=Common.getGUID();
        timerUtils = new TimerUtils(handler,0,7," ,ID:"+ID+", fangfa:/oem/token");
        HashMap<String, String> values = new HashMap<>();
        // The user name is the given value followed by a fixed suffix after an @.
        values.put("username", userName + "@CLIENT_SECRET_PLACEHOLDER");
        // The callbacks recognise this token request by event code 1073741843.
        Request request = new Request(1073741843, Method.POST, "/oem/token", values);
        RestClient.getI().doAction(request, this);
    }


    // 注册用户
    private void registerAccount(String account) {
        ID=Common.getGUID();
        timerUtils = new TimerUtils(handler,0,7," ,ID:"+ID+", fangfa:/oem/users");
        HashMap<String, String> values = new HashMap<>();
        values.put("username", account + "@CLIENT_SECRET_PLACEHOLDER");
        // The callbacks recognise this registration request by event code 1073741842.
        Request request = new Request(1073741842, Method.POST, "/oem/users", values);
        RestClient.getI().doAction(request, this);
    }

    /**
     * 网络返回成功
     */
    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        System.out.println("successCode=" + successCode + ",eventCode=" + eventCode);
        if (timerUtils!=null){
            String val="";
            // The event code picks the path for the stop label; any other code leaves it empty.
            switch (eventCode) {
                case 1073741842:
                    val="/oem/users";
                    break;
                case 1073741843:
                    val="/oem/token";
                    break;
            }
            timerUtils.stopTime(" ,ID:"+ID+", fangfa:"+val+", stoptime:"+ DateUtil.getCurrentTime());
            timerUtils = null;
        }
        // A non-200 code shows the raw result text in a toast and goes no further.
        if (successCode != 200) {
            Toast.makeText(TutelageActivity.this, result, Toast.LENGTH_LONG).show();
        } else {
            // Both replies are handled alike: a token field in the parsed result is set on the SDK
            // and the monitoring screen opens, while a missing token sends a new token request,
            // which is how a registration that returns no token leads on to sign-in.
            switch (eventCode) {
                case 1073741842:
                    Log.e("result", "received");
                    String token = (String) ComBase.getInstance().transHashMap(result).get("token");
                    Log.e("token", TextUtils.isEmpty(token) ? "empty" : "received");
                    if (!TextUtils.isEmpty(token)) {
                        IotpOpenSdk.getInstance().setToken(token);
                        Intent intent = new Intent(TutelageActivity.this, HomeMonitoringActivity.class);
                        startActivity(intent);
                    } else {
                        //没有token ，则接着获取token
                        getToken(mobile);
                    }
                    break;
                case 1073741843:
                    Log.e("result", "received");
                    String token2 = (String) ComBase.getInstance().transHashMap(result).get("token");
                    Log.e("token", TextUtils.isEmpty(token2) ? "empty" : "received");
                    if (!TextUtils.isEmpty(token2)) {
                        IotpOpenSdk.getInstance().setToken(token2);
                        Intent intent = new Intent(TutelageActivity.this, HomeMonitoringActivity.class);
                        startActivity(intent);
                    } else {
                        getToken(mobile);
                    }
                    break;
            }
        }
    }

    /**
     * 网络返回失败
     */
    @Override
    public void onError(int errorCode, String result, int eventCode) {
        String val="";
        System.out.println("successCode=" + errorCode + ",eventCode=" + eventCode + ",result=" + result);
        // Only a failed token request whose result carries code 1003 leads to registration; any
        // other error just stops the timer.
        switch (eventCode) {
            case 1073741842:
                val="/oem/users";
                break;
            case 1073741843:
                val="/oem/token";
                String resultInfo = (String) ComBase.getInstance().transHashMap(result).get("code");
                // 1003: account not registered yet
                if ("1003".equals(resultInfo)) {
                    registerAccount(mobile);
                }
                break;
        }
        if (timerUtils!=null){
            timerUtils.stopTime(" ,ID:"+ID+", fangfa:"+val+", stoptime:"+ DateUtil.getCurrentTime());
            timerUtils = null;
        }
    }
}
