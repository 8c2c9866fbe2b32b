/*
 * Resets a forgotten password by phone number in two steps, reusing the registration layout with
 * its title and button text changed. "Get code" first asks AccountDao whether the 11-character
 * number exists, and only if it does requests an SMS code while a countdown runs on the button.
 * "Submit" checks the phone, code and the two passwords locally, then sends phone, code and
 * password through AccountDao and closes the screen on a success reply. Each AccountDao call takes
 * four callbacks. The second parses the JSON reply. Where the last two are filled, the error
 * callback shows a failure and the completion action closes the loading dialog. The phone field is
 * shared between the two steps.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.TimerCount;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class ForgetPassWordActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_getCode)
    Button tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_re_passWord)
    EditText etRePassWord;
    @BindView(R.id.btn_register)
    Button btnRegister;

    /**
     * Created in onCreate; it performs the phone check, the code request and the password change.
     */
    private AccountDao accountDao;


    /**
     * Set by checkPhoneIsOK and by checkPamers; getvCode reads it, so the code goes to the number
     * that just passed the check.
     */
    private String phone;
    private String password;
    private String repassword;
    private String vcode;

    private TimerCount time;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ForgetPassWordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the registration layout, so the texts set below relabel it for the reset.
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        tvTitle.setText("忘记密码");
        btnRegister.setText("提交");
        accountDao = new AccountDao();
        ivLeft.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.rl_left, R.id.tv_getCode, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode: //获取验证码
                // Both actions first check network connectivity and only show a toast when there
                // is none.
                if (MNetUtils.isConnected(this)) {
                    checkPhoneIsOK();
                } else {
                    ToastUtil.makeText(ForgetPassWordActivity.this, "网络连接异常", 1.0).show();
                }

                break;
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.btn_register:
                if (MNetUtils.isConnected(this)) {
                    checkPamers();
                } else {
                    ToastUtil.makeText(ForgetPassWordActivity.this, "网络连接异常", 1.0).show();
                }

                break;
        }
    }


    /**
     * 验证手机号是否可用
     */
    private void checkPhoneIsOK() {
        phone = etPhone.getText().toString();
        // Only the length is checked: exactly 11 characters, with no check that they are digits.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            accountDao.checkPhoneExist(phone, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {

                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // A CHECK_RESULT of "1" moves on to getvCode and "0" reports an unknown
                    // number. A missing or any other value gives the generic failure toast.
                    Map<String, Object> map = JsonParseUtils.json2Map(s, true);

                    if (map.containsKey("CHECK_RESULT") && "1".equals(map.get("CHECK_RESULT"))) {
                        // 手机号可用
                        getvCode();

                    } else if (map.containsKey("CHECK_RESULT") && "0".equals(map.get("CHECK_RESULT"))) {
                        //手机号不存在
                        ToastUtil.makeText(ForgetPassWordActivity.this, "手机号码不存在，请检查手机号码", 1.0).show();
                    } else {
                        ToastUtil.makeText(ForgetPassWordActivity.this, "手机验证失败，请稍后重试", 1.0).show();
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
        } else {
            ToastUtil.makeText(ForgetPassWordActivity.this, "请检查手机号码", 1.0).show();
        }
    }

    /**
     * 获取验证码
     */

    private void getvCode() {
        // The dialog is local and captured by the error and completion callbacks, which dismiss
        // it.
        LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        L.i("获取验证码");
        // The TimerCount on the get-code button is started with 60000 and 1000 before the request
        // goes out, so it runs whatever the reply is.
        time = new TimerCount(60000, 1000, tvGetCode);
        time.start();

        accountDao.forgetPassWordGetCode(phone, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d(s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Map<String, Object> map = JsonParseUtils.json2Map(s, true);

                // Success needs both a V_CODE key in the reply and an SMS_STAUTS of "0"; anything
                // else gives the failure toast.
                if (map.containsKey("V_CODE") && "0".equals(map.get("SMS_STAUTS"))) {
                    //获取验证码成功
                    ToastUtil.makeText(ForgetPassWordActivity.this, "获取验证码成功，请稍后", 1.0).show();
                } else {
                    // 获取验证失败
                    ToastUtil.makeText(ForgetPassWordActivity.this, "获取验证码失败，请重试", 1.0).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
                ToastUtil.makeText(ForgetPassWordActivity.this, "获取验证码失败，请重试", 1.0).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });

    }

    /**
     * 检查参数
     */
    private void checkPamers() {
        // All four inputs are read fresh on every submit, overwriting the values left by the phone
        // check.
        phone = etPhone.getText().toString();
        password = etPassword.getText().toString();
        repassword = etRePassWord.getText().toString();
        vcode = etCode.getText().toString();

        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {

            // The checks run in this order: phone length 11, code of at least 6 characters,
            // password of at least 6 characters, then an exact match with the repeated password.
            // The first check that fails stops it.
            if (!TextUtils.isEmpty(vcode) && vcode.length() >= 6) {
                if (!TextUtils.isEmpty(password) && password.length() >= 6) {
                    if (!password.equals(repassword)) {
                        ToastUtil.makeText(this, "两次密码输入不相同", 1.0).show();
                        L.i("两次密码输入不相同");
                    } else {
                        changePassWord();
                    }
                } else {
                    ToastUtil.makeText(this, "密码长度不能小于6位", 1.0).show();
                    L.i("密码长度不能小于6位");
                }

            } else {
                ToastUtil.makeText(this, "验证码长度不能小于4位", 1.0).show();
                L.i("验证码长度不能小于4位");

            }

        } else {
            L.i("请检查手机号码");
            ToastUtil.makeText(this, "请检查手机号码", 1.0).show();
        }
    }

    /**
     * 修改登陆密码
     */
    private void changePassWord() {
        LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();

        // Sends the phone, code and new password taken by checkPamers.
        accountDao.forgetPassChangPassWord(phone, vcode, password, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.i(s);
                Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                // Only an RCode of "0" counts as success; the screen then closes so the user can
                // log in.
                if (map.containsKey("RCode") && "0".equals(map.get("RCode"))) {
                    ToastUtil.makeText(ForgetPassWordActivity.this, "密码修改成功，请登录", 1.0).show();
                    finish();
                } else {
                    ToastUtil.makeText(ForgetPassWordActivity.this, "密码修改失败，请重试", 1.0).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
                ToastUtil.makeText(ForgetPassWordActivity.this, "密码修改失败，请重试", 1.0).show();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
