/*
 * Password change screen. The back row leaves the screen. When the network is up, the commit
 * button validates the three fields and sends the old and new passwords, with the stored account
 * GUID, through AccountDao.changePassWord. The reply is parsed into a map: RCode "0" stores the
 * new password, opens the login screen and closes this one, while other replies only show a toast.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class ChangePassWordActivity extends BaseActivity {

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_old_PassWord)
    EditText etOldPassWord;
    @BindView(R.id.et_newPassWord)
    EditText etNewPassWord;
    @BindView(R.id.et_re_passWord)
    EditText etRePassWord;

    private String newPassword;

    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ChangePassWordActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        ButterKnife.bind(this);
        tvTitle.setText("密码设置");
    }

    /**
     * Bound by ButterKnife to both rl_left and btn_commit; the view id picks the action.
     */
    @OnClick({R.id.rl_left, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.btn_commit:
                if (MNetUtils.isConnected(this)) {
                    checkPamers();
                } else {
                    ToastUtil.makeText(this, "网络连接异常", 1.0).show();
                }
                break;
        }
    }

    /**
     * Checks in order and stops at the first failure: the old password must be present and at
     * least 6 characters, the new one at least 6 characters, and the repeat equal to it. For
     * example, an old password of "12345" fails the first check whatever the other fields hold.
     */
    private void checkPamers() {
        String oldPassWord = etOldPassWord.getText().toString();
        newPassword = etNewPassWord.getText().toString();
        String reNewPassword = etRePassWord.getText().toString();
        if (TextUtils.isEmpty(oldPassWord) || oldPassWord.length() < 6) {
            L.i("旧密码长度不能小于6位");
            ToastUtil.makeText(this, "请检查旧密码", 1.0).show();
        } else if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            ToastUtil.makeText(this, "密码长度不能小于6位", 1.0).show();
            L.i("新密码长度不能小于6位");
        } else if (!newPassword.equals(reNewPassword)) {
            ToastUtil.makeText(this, "两次密码输入不相同", 1.0).show();
            L.i("两次密码输入不相同");
        } else {
            changePassWord(oldPassWord, newPassword);
        }
    }

    private void changePassWord(String oldPassWord, final String newPassword) {
        final LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        if (TextUtils.isEmpty(guid)) {
            L.e("Exception", "change password ,guid is null");
            ToastUtil.makeText(this, "账户资料有误，无法修改密码", 1.0).show();
        }
        new AccountDao().changePassWord(guid,
                oldPassWord, newPassword,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                },
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        L.i(s);
                        // json2Map turns the reply text into a map, and RCode is compared as the
                        // string "0".
                        Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                        if (map.containsKey("RCode") && "0".equals(map.get("RCode"))) {
                            ToastUtil.makeText(ChangePassWordActivity.this, "密码修改成功，请登录", 1.0).show();
                            // The new password is written under PASSWORD before login opens,
                            // replacing the stored one.
                            SharedPreferencesUtils.saveStringSharedPreferences("PASSWORD", newPassword);
                            LoginActivity.actionStart(ChangePassWordActivity.this);
                            ChangePassWordActivity.this.finish();
                        } else if (map.containsKey("RCode")) {
                            // Only RCode 3001 has its own message; other non-zero codes show
                            // nothing.
                            String rCode = (String) map.get("RCode");
                            switch (rCode) {
                                case "3001":
                                    ToastUtil.makeText(ChangePassWordActivity.this, "旧密码不正确，请重试" , 1.0).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // A reply without any RCode shows the generic failure text.
                            ToastUtil.makeText(ChangePassWordActivity.this, "密码修改失败，请重试", 1.0).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // The dialog is dismissed only here and in the Action below, never in the
                    // result consumer.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.dismiss();

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        dialog.dismiss();
                    }
                });
    }

}
