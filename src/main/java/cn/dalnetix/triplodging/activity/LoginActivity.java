package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.entity.PositionTime;
import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.PushManagerUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 登录 (手机号或账号), 并进入注册、找回密码
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    private String phone;
    private String password;
    private LoadingDialog dialog;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        etPhone.setText(SharedPreferencesUtils.getStringSharedPreferences("MOBILE"));
    }

    @OnClick({R.id.btn_login, R.id.tv_regist, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                phone = etPhone.getText().toString().trim();
                password = etPassword.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.makeText(this, "请输入手机号码或账号", 1.0).show();
                } else if (password.length() < 6) {
                    ToastUtil.makeText(this, "密码长度不能小于6位", 1.0).show();
                } else if (!MNetUtils.isConnected(this)) {
                    ToastUtil.makeText(this, "网络连接异常", 1.0).show();
                } else {
                    dialog = new LoadingDialog(this, "正在登录...");
                    dialog.show();
                    PushManagerUtils.turnOnPush(this, "LoginActivity.Class onViewClicked()");
                    login();
                }
                break;
            case R.id.tv_regist:
                RegistActivity.actionStart(this);
                break;
            case R.id.tv_forget:
                ForgetPassWordActivity.actionStart(this);
                break;
        }
    }

    /**
     * 等到个推给出 PUSH_ID 后登录
     */
    private void login() {
        String pushId = SharedPreferencesUtils.getStringSharedPreferences("PUSH_ID");
        if (TextUtils.isEmpty(pushId)) {
            etPhone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }, 1000);
            return;
        }
        new AccountDao().login(password, phone, pushId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                parseLoginAndPrompt(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
                ToastUtil.makeText(LoginActivity.this, "登录失败，请稍后重试", 1.0).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });
    }

    private void parseLoginAndPrompt(String s) {
        Map<String, Object> map = JsonParseUtils.json2Map(s, true);
        if (!map.containsKey("ACC_GUID")) {
            PushManagerUtils.turnOffPush(this, "LoginActivity.Class parseLoginAndPrompt()");
            String rCode = String.valueOf(map.get("RCode"));
            ToastUtil.makeText(this, "3809".equals(rCode) ? "账户名或密码错误"
                    : "3829".equals(rCode) ? "推送唯一识别码为空" : "登录失败，请稍后重试", 1.0).show();
            return;
        }
        PositionTime positionTime = DataBaseUtils.queryPositionTime();
        positionTime.setAccGuid((String) map.get("ACC_GUID"));
        DataBaseUtils.saveOrUpdatePositionTime(positionTime);
        SharedPreferencesUtils.saveStringSharedPreferences("MOBILE", map.containsKey("MOBILE") ? (String) map.get("MOBILE") : phone);
        SharedPreferencesUtils.saveStringSharedPreferences("PASSWORD", password);
        for (String key : new String[]{"ACC_GUID", "ORG_ID", "SON_ORG_ID", "BASE_ORG_ID"}) {
            SharedPreferencesUtils.saveStringSharedPreferences(key, (String) map.get(key));
        }
        MainActivity.actionStart(this);
        finish();
    }
}
