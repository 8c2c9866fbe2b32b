/*
 * Serves as the launch screen: it sets up push messaging and then routes the user. The first
 * launch is recorded in the "started" preferences and shows a three-page guide pager. Later
 * launches check the stored phone and password. Missing or malformed credentials send the user to
 * login, and no network sends them to the main screen. Otherwise, after a one-second delay, login
 * runs on the UI thread. It waits for a push id, logs in, and either saves the returned account
 * and org ids and opens the main screen, or returns to login according to the result code.
 */
package cn.dalnetix.triplodging.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.MyFragmentAdapter;
import cn.dalnetix.triplodging.application.Application;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.entity.PositionTime;
import cn.dalnetix.triplodging.fragment.SplashFragment;
import cn.dalnetix.triplodging.service.PushIntentService;
import cn.dalnetix.triplodging.service.PushService;
import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.PushManagerUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.igexin.sdk.PushManager;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    /**
     * Filled from preferences in initView and sent by login; they stay null on the first-launch
     * path.
     */
    private String password ;
    private String phone ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Push setup runs before the launch flag is read, so it happens on every start.
        PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(),
                PushIntentService.class);
        // Element 1 of a fresh stack trace is the frame that called the current method. In
        // onCreate the label therefore names whatever invoked onCreate, not
        // SplashActivity.onCreate.
        PushManagerUtils.turnOffPush(SplashActivity.this, new Exception().getStackTrace()[1]
                .getClassName() + ".Class " + new Exception().getStackTrace()[1].getMethodName() +
                "()");
        // The file name concatenates to "started", the same preferences file that initView writes
        // to.
        SharedPreferences sharedPreferences = Application.getContext().getSharedPreferences("start" +
                    "ed", MODE_PRIVATE);
        boolean isFirstLauncher = sharedPreferences.getBoolean("isFirstLauncher", true);
        initView(isFirstLauncher);
    }

    private void initView(boolean isFirstLauncher) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_firstShow);
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.secondStart);
        L.e(""+isFirstLauncher);
        if(isFirstLauncher){
            L.d("第一次启动");
            SharedPreferences sharedPreferences = Application.getContext().getSharedPreferences("start" +
                    "ed", MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("isFirstLauncher",false);
            // commit writes synchronously, so the next start takes the returning-user branch even
            // if the app is closed during the guide.
            edit.commit();
            viewPager.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            //进行第一次启动
            SplashFragment first = SplashFragment.newInstance(0);
            SplashFragment second = SplashFragment.newInstance(1);
            SplashFragment third = SplashFragment.newInstance(2);
            List<Fragment> datas = new ArrayList<>();
            datas.add(first);
            datas.add(second);
            datas.add(third);
            MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), datas);
            viewPager.setAdapter(adapter);
        }else{
            viewPager.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            phone = SharedPreferencesUtils.getStringSharedPreferences("MOBILE");
            password = SharedPreferencesUtils.getStringSharedPreferences("PASSWORD");
            // A phone number must be exactly 11 characters, and a password at least 6 (checked
            // below). Failing either opens login and closes this screen.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                LoginActivity.actionStart(this);
                finish();
            } else {
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    LoginActivity.actionStart(this);
                    finish();
                } else {
                    if (MNetUtils.isConnected(this)) {
                        // Waits one second off the main thread, then posts login back to the UI
                        // thread, which login needs for starting activities and showing toasts.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    SplashActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            login();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // Offline users still reach the main screen, with a long toast, without
                        // logging in.
                        MainActivity.actionStart(this);
                        Toast.makeText(this, "网络连接异常", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        }
    }


    private void login() {
        // Push is turned back on before logging in. Here element 1 is the run method of the
        // posting Runnable.
        PushManagerUtils.turnOnPush(SplashActivity.this, new Exception().getStackTrace()[1]
                .getClassName() + ".Class " + new Exception().getStackTrace()[1].getMethodName() +
                "()");
        AccountDao accountDao = new AccountDao();
        String push_id = SharedPreferencesUtils.getStringSharedPreferences("PUSH_ID");
        // The login request needs a push id. While PUSH_ID is empty, login schedules itself again
        // one second later, repeating each second until a value is stored.
        if (TextUtils.isEmpty(push_id)) {
            L.e("push id is null");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                login();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else
            accountDao.login(password, phone, push_id, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    },
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.d(s);
                            parseLoginAndPrompt(s);
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request still opens the main screen rather than the login
                            // screen.
                            MainActivity.actionStart(SplashActivity.this);
                            finish();
                            L.e("splash", throwable.getMessage());
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
    }

    private void parseLoginAndPrompt(String s) {
        Map<String, Object> map = JsonParseUtils.json2Map(s, true);
        // A response without ACC_GUID counts as a failed login; push is turned off again, and the
        // result code picks the toast.
        if (!map.containsKey("ACC_GUID")) {
            PushManagerUtils.turnOffPush(SplashActivity.this, new Exception().getStackTrace()[1]
                    .getClassName() + ".Class " + new Exception()
                    .getStackTrace()[1].getMethodName() + "()");
            // Codes 3809 and 3829 and every other code all open login and finish; they differ only
            // in the message shown.
            switch ((String) map.get("RCode")) {
                case "3809":
                    ToastUtil.makeText(SplashActivity.this, "账户名或密码错误", 1.0).show();
                    LoginActivity.actionStart(SplashActivity.this);
                    finish();
                    break;
                case "3829":
                    ToastUtil.makeText(this, "推送唯一识别码为空", 1.0).show();
                    LoginActivity.actionStart(SplashActivity.this);
                    finish();
                    break;
                default:
                    ToastUtil.makeText(this, "登录失败，请稍后重试", 1.0).show();
                    LoginActivity.actionStart(SplashActivity.this);
                    finish();
                    break;
            }
        } else {
            // The account guid is also written into the stored PositionTime record before the
            // preference values.
            PositionTime positionTime = DataBaseUtils.queryPositionTime();
            positionTime.setAccGuid((String) map.get("ACC_GUID"));
            DataBaseUtils.saveOrUpdatePositionTime(positionTime);
            // These keys are read elsewhere: ACC_GUID by the news click handler, and ORG_ID and
            // BASE_ORG_ID by the news query.
            SharedPreferencesUtils.saveStringSharedPreferences("ACC_GUID", (String) map.get
                    ("ACC_GUID"));
            SharedPreferencesUtils.saveStringSharedPreferences("ORG_ID", (String) map.get
                    ("ORG_ID"));
            SharedPreferencesUtils.saveStringSharedPreferences("SON_ORG_ID", (String) map.get
                    ("SON_ORG_ID"));
            SharedPreferencesUtils.saveStringSharedPreferences("BASE_ORG_ID", (String) map.get
                    ("BASE_ORG_ID"));
            MainActivity.actionStart(this);
            finish();
        }
    }
}
