package cn.dalnetix.triplodging.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.checkupdate.CheckUpAPK;
import cn.dalnetix.triplodging.fragment.ContactFragment;
import cn.dalnetix.triplodging.fragment.HealthFragment;
import cn.dalnetix.triplodging.fragment.MyFragment;
import cn.dalnetix.triplodging.fragment.TripLodgingFragment;
import cn.dalnetix.triplodging.receiver.AlarmClockWatherReceiver;
import cn.dalnetix.triplodging.service.PushIntentService;
import cn.dalnetix.triplodging.utils.FriendUtils;
import cn.dalnetix.triplodging.utils.PushManagerUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

/**
 * 主页: 首页、健康、通讯录、我的
 */
public class MainActivity extends BaseActivity {
    public static MainActivity instances;
    private final Fragment[] fragments = {new TripLodgingFragment(), new HealthFragment(), new ContactFragment(), new MyFragment()};

    private final BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            offline();
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PushIntentService.sendBroadcasts(MainActivity.this);
        }
    };

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) fragments[i] = restored;
            }
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        instances = this;
        IntentFilter filter = new IntentFilter("cn.dalnetix.triplodging.offline");
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(offlineReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(offlineReceiver, filter);
        }
        if (getIntent().hasExtra("offline")) {
            offline();
            return;
        }
        showTab(0);
        String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        FriendUtils.queryGroupInfo(guid, handler);
        FriendUtils.queryFriendInfo(guid, handler);
        FriendUtils.queryOrgInfo(SharedPreferencesUtils.getStringSharedPreferences("SON_ORG_ID"),
                SharedPreferencesUtils.getStringSharedPreferences("BASE_ORG_ID"), handler);
        new CheckUpAPK(this, 1).checkUpdate();
        sendBroadcast(new Intent("android.intent.action.RESTART_SERVICE").setPackage(getPackageName()));
        sendBroadcast(new Intent(AlarmClockWatherReceiver.ACTION).setPackage(getPackageName()));
    }

    @OnClick({R.id.rb_home, R.id.rb_health, R.id.rb_contact, R.id.rb_my, R.id.tv_mall, R.id.tv_business})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                showTab(0);
                break;
            case R.id.rb_health:
                showTab(1);
                break;
            case R.id.rb_contact:
                showTab(2);
                break;
            case R.id.rb_my:
                showTab(3);
                break;
            case R.id.tv_mall:
                MallActivity.actionStart(this, "商城", "1");
                break;
            case R.id.tv_business:
                BusinessActivity.actionStart(this, "商家", "2");
                break;
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) transaction.hide(fragment);
        }
        if (!fragments[index].isAdded()) transaction.add(R.id.fl_main, fragments[index], "tab" + index);
        transaction.show(fragments[index]).commitNow();
    }

    /**
     * 账号在其他设备登录: 回到登录页
     */
    private void offline() {
        SharedPreferencesUtils.saveStringSharedPreferences("PASSWORD", "");
        PushManagerUtils.turnOffPush(this, "MainActivity.Class offline()");
        ToastUtil.makeText(this, "您的账号已在其他设备登录，请重新登录", 1.0).show();
        LoginActivity.actionStart(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(offlineReceiver);
        if (instances == this) instances = null;
        super.onDestroy();
    }
}
