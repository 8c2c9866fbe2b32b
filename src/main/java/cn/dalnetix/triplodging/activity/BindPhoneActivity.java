/*
 * Lets a signed-in user bind a new phone number in two stages. Tapping the get-code button asks
 * the server whether the typed number is free. Only when it is free does it request an SMS code
 * and start a 60-second countdown on that button. Tapping commit then sends the stored account id,
 * the number and the code. The shared phone field is re-read at each stage, and the async
 * callbacks read whatever it holds when their response arrives. On a successful bind the number is
 * saved locally under MOBILE and the screen closes.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.TimerCount;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_getCode)
    Button tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    private AccountDao accountDao;
    /**
     * Countdown started by getvCode; it is kept so onDestroy can cancel it, and it stays null
     * until a code has been requested.
     */
    private TimerCount time;
    /**
     * Number last read from the input, written by both checkPhoneIsOK and bindPhone; the bind
     * success callback saves the value held here when the response arrives, not a copy taken at
     * request time.
     */
    private String phone;
    private String vcode;

    /**
     * No extras are passed; the account id is read from shared preferences inside bind instead.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        tvTitle.setText("绑定手机");
        accountDao = new AccountDao();
    }

    /**
     * Both network actions check connectivity first and show a toast instead of calling the server
     * when offline; the back area simply defers to onBackPressed.
     */
    @OnClick({R.id.rl_left, R.id.tv_getCode, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                if (MNetUtils.isConnected(this)) {
                    //判断手机号码是否可用
                    checkPhoneIsOK();
                } else {
                    ToastUtil.makeText(this, "网络连接异常", 1.0).show();
                }
                break;
            case R.id.btn_commit:
                if (MNetUtils.isConnected(this)) {
                    bindPhone();
                } else {
                    ToastUtil.makeText(this, "网络连接异常", 1.0).show();
                }
                break;
            case R.id.rl_left:
                onBackPressed();
                break;
        }
    }

    private void bindPhone() {
        phone = etPhone.getText().toString();
        vcode = etCode.getText().toString();
        // Only the length is validated: an entry must be exactly 11 characters, so a 10- or
        // 12-character entry is rejected, while 11 non-digit characters would pass.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            L.i("请检查手机号码");
            ToastUtil.makeText(this, "请检查手机号码", 1.0).show();
        } else if (TextUtils.isEmpty(vcode) || vcode.length() < 6) {
            ToastUtil.makeText(this, "验证码长度不能小于6位", 1.0).show();
            L.i("验证码长度不能小于4位");
        } else {
            //绑定
            bind();
        }
    }

    private void bind() {
        // The dialog is shown before the account id check, so the empty-id branch has to dismiss
        // it itself.
        LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        // ACC_GUID identifies the account to bind; if it is missing or empty, no request is made.
        String accguid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        if (TextUtils.isEmpty(accguid)) {
            dialog.dismiss();
            ToastUtil.makeText(this, "账户资料有误", 1.0).show();
        } else {
            // Like the other AccountDao calls here, this takes an unused first String consumer, a
            // response consumer, an error consumer and a final Action; the dialog is closed in the
            // error consumer and the final Action.
            accountDao.bindPhone(accguid, phone, vcode,
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.i(s);
                            Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                            // Success means RCode equals the String "0"; a missing key, another
                            // value, or a non-String value fails the equals check and shows the
                            // failure toast.
                            if (map.containsKey("RCode") && "0".equals(map.get("RCode"))) {
                                ToastUtil.makeText(BindPhoneActivity.this, "手机修改成功，请登录", 1.0).show();
                                //将新手机存本地
                                SharedPreferencesUtils.saveStringSharedPreferences("MOBILE", phone);
                               // Closing the screen ends the flow once the new number is stored.
                               finish();
                            } else {
                                ToastUtil.makeText(BindPhoneActivity.this, "手机修改失败，请重试", 1.0).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dialog.dismiss();
                            ToastUtil.makeText(BindPhoneActivity.this, "手机修改失败，请重试", 1.0).show();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /***
     * 检查手机号是否已经存在
     */
    private void checkPhoneIsOK() {
        // Only the number is needed at this stage; the code field is read later, on commit.
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.makeText(this, "请检查手机号码", 1.0).show();
        } else {
            //去 验证手机号码是否可用
            accountDao.checkPhoneExist(phone,
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                            // CHECK_RESULT "1" means the number is taken and "0" means it is free,
                            // which triggers the SMS request; any other value, or a missing key,
                            // shows a generic failure.
                            if (map.containsKey("CHECK_RESULT") && "1".equals(map.get("CHECK_RESULT"))) {
                                ToastUtil.makeText(BindPhoneActivity.this, "手机号码已存在，请更换手机号码", 1.0).show();
                            } else if (map.containsKey("CHECK_RESULT") && "0".equals(map.get("CHECK_RESULT"))) {
                                //去获取验证码
                                getvCode();
                            } else {
                                ToastUtil.makeText(BindPhoneActivity.this, "手机验证失败，请稍后重试", 1.0).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.makeText(BindPhoneActivity.this, "手机号码验证失败", 1.0).show();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
        }
    }

    private void getvCode() {
        // The dialog covers only the SMS request, while the countdown (60000 ms in 1000 ms ticks)
        // starts before the response, so it runs its full length whether or not sending succeeds.
        LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        L.i("获取验证码");
        time = new TimerCount(60000, 1000, tvGetCode);
        time.start();
        //去获取验证码
        new AccountDao().bindPhoneGetVCode(phone,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dialog.dismiss();
                        L.i(s);
                        String json = s;
                        Map<String, Object> map = JsonParseUtils.json2Map(json, true);
                        // Only SMS_STAUTS equal to "0" is reported as sent; a missing key yields
                        // null, which takes the failure branch.
                        if ("0".equals(map.get("SMS_STAUTS"))) {
                            ToastUtil.makeText(BindPhoneActivity.this, "获取验证码成功，请稍后...", 1.0).show();
                        } else {
                            ToastUtil.makeText(BindPhoneActivity.this, "获取验证码失败，请稍后重试...", 1.0).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.dismiss();
                        ToastUtil.makeText(BindPhoneActivity.this, "获取验证码失败，请稍后重试...", 1.0).show();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so its ticks stop after the activity is destroyed; time is
        // null if no code was ever requested.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
