/*
 * Handles account sign-up in two flows. The code button validates the phone number locally, asks
 * the server whether it is already registered, and only then requests an SMS code while starting a
 * countdown on the button. The register button reads all inputs, validates them in order, and
 * sends them through AccountDao. parseAndPrompt turns the returned RCode into a message, and on
 * success it stores ACC_GUID and closes. The phone field is shared state, so it must be read from
 * the input before the server calls use it.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.TimerCount;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_re_passWord)
    EditText etRePassWord;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getCode)
    Button tvGetCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * Holds the last phone number read from the input; checkPhone and getvCode use it as set by
     * checkPhoneIsOK.
     */
    private String phone;
    private String password;
    private String repassword;
    private String vcode;
    private AccountDao accountDao;
    /**
     * Only the most recently started countdown is referenced here, and onDestroy cancels it.
     */
    private TimerCount time;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegistActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        tvTitle.setText("注册");
        accountDao = new AccountDao();
    }

    @OnClick({R.id.rl_left, R.id.tv_getCode, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.tv_getCode:
                // The number is validated before connectivity is checked, so bad input never
                // reaches the network call.
                if (checkPhoneIsOK()) {
                    if (MNetUtils.isConnected(this)) {
                        checkPhone();
                    } else {
                        ToastUtil.makeText(this, "网络连接异常", 1.0).show();
                    }
                }
                break;
            case R.id.btn_register:
                if (MNetUtils.isConnected(this)) {
                    checkRegister();
                } else {
                    ToastUtil.makeText(this, "网络连接异常", 1.0).show();
                }
                break;
        }
    }

    /**
     * 检查手机号码是否存在
     */
    private void checkPhone() {
        accountDao.checkPhoneExist(phone, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                // CHECK_RESULT "1" stops with an already-registered message, and "0" goes on to
                // request a code. A missing key or any other value, such as "2", shows the generic
                // failure toast.
                if (map.containsKey("CHECK_RESULT") && "1".equals(map.get("CHECK_RESULT"))) {
                    ToastUtil.makeText(RegistActivity.this, "手机号码已存在，请更换手机号码", 1.0).show();
                } else if (map.containsKey("CHECK_RESULT") && "0".equals(map.get("CHECK_RESULT"))) {
                    getvCode();
                } else {
                    ToastUtil.makeText(RegistActivity.this, "手机验证失败，请稍后重试", 1.0).show();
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

    /**
     * 获取验证码
     */
    private void getvCode() {
        // The dialog is dismissed in both the error callback and the completion action.
        LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        L.i("获取验证码");
        //开启计时器
        time = new TimerCount(60000, 1000, tvGetCode);
        time.start();

        accountDao.getvCode(phone, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.i(s);
                Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                // Only the string "0" counts as success; a missing key or any other value shows
                // the failure toast.
                if ("0".equals(map.get("SMS_STAUTS"))) {
                    ToastUtil.makeText(RegistActivity.this, "获取验证码成功，请稍后...", 1.0).show();
                } else {
                    ToastUtil.makeText(RegistActivity.this, "获取验证码失败，请稍后重试...", 1.0).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
                ToastUtil.makeText(RegistActivity.this, "获取验证码失败，请稍后重试...", 1.0).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查注册信息
     */
    private void checkRegister() {
        phone = etPhone.getText().toString();
        password = etPassword.getText().toString();
        repassword = etRePassWord.getText().toString();
        vcode = etCode.getText().toString();
        // The checks run in order and only the first failing one is reported; the phone number
        // must be exactly 11 characters.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            L.i("请检查手机号码");
            ToastUtil.makeText(RegistActivity.this, "请检查手机号码", 1.0).show();
        } else if (TextUtils.isEmpty(vcode) || vcode.length() < 6) {
            ToastUtil.makeText(RegistActivity.this, "验证码长度不能小于4位", 1.0).show();
            L.i("验证码长度不能小于4位");
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtil.makeText(RegistActivity.this, "密码长度不能小于6位", 1.0).show();
            L.i("密码长度不能小于6位");
        } else if (!password.equals(repassword)) {
            ToastUtil.makeText(RegistActivity.this, "两次密码输入不相同", 1.0).show();
            L.i("两次密码输入不相同");
        } else {
            register();
        }
    }

    /**
     * 注册账户
     */
    private void register() {
        LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        L.i("即将注册账户");
        String push_id = "00000000000000000000000000000000";
        if (TextUtils.isEmpty(push_id)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                register();
                            }
                        });
                        Handler handler = new Handler();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return;
        }
        // Uses the field values captured by checkRegister immediately before this call, in the
        // order password, phone, code, push id.
        accountDao.register(password, phone, vcode, push_id, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.i(s);
                parseAndPrompt(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
                ToastUtil.makeText(RegistActivity.this, "网络连接异常", 1.0).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });
    }

    private void parseAndPrompt(String json) {
        Map<String, Object> map = JsonParseUtils.json2Map(json, true);
        String rcode = (String) map.get("RCode");
        // Only RCode values 2001, 3043 and 0 produce feedback; any other code leaves the screen
        // open with no message.
        switch (rcode) {
            case "2001":
                ToastUtil.makeText(RegistActivity.this, "机构编码在公司信息表不存在", 1.0).show();
                break;
            case "3043":
                ToastUtil.makeText(RegistActivity.this, "手机号、验证码、验证类型在验证码信息表不存在或已过期", 1.0).show();
                break;
            case "0":
                // The account GUID is saved under the key ACC_GUID before the activity closes.
                SharedPreferencesUtils.saveStringSharedPreferences("ACC_GUID", (String) map.get("ACC_GUID"));
                Toast.makeText(RegistActivity.this, "注册成功，请登录", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    /**
     * 检查手机号码
     */
    private boolean checkPhoneIsOK() {
        // Besides validating, this stores the number into the phone field that checkPhone and
        // getvCode read.
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.makeText(this, "请检查手机号码", 1.0).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // time stays null until a code has been requested, hence the check before cancelling the
        // countdown.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
