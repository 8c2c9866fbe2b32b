/*
 * Lets the signed-in account change its ID card number. The typed value is checked locally, then
 * sent through AccountDao.modIDC together with the account GUID read in onCreate. The reply is
 * turned into a numeric code, and mHandler turns that code into a toast. idNumber is filled in
 * onClick and read again by the response callback, so it must keep the submitted value until the
 * reply arrives. On success the number is saved under IDC_NO and the screen closes; the loading
 * dialog is dismissed by the handler or by the error and completion callbacks.
 */
package cn.dalnetix.triplodging.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.nostra13.universalimageloader.utils.L;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {
    private ProgressDialog mProgressDialog;
    private LoadingDialog dialog;
    private String guId, title;
    Button button_send;
    private EditText seletext;
    private String idNumber;
    int recLen = 60;
    private int isEmail = 0;

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views; the response callback only posts a code to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Every code first dismisses the loading dialog. Code 0 closes the screen and confirms; 9,
        // 14 and 16 share one failure text, and 26 has its own.
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    finish();
                    showToast(R.string.user_ok);
                    break;
                case 9:
                    showToast(R.string.user_sb);
                    break;
                case 14:
                    showToast(R.string.user_sb);
                    break;
                case 16:
                    showToast(R.string.user_sb);
                    break;
                case 26:   //用户信息错误
                    showToast(R.string.user_isNameError);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_crad);
        ButterKnife.bind(this);

        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        // The title shown in the bar comes from the caller's "tile" intent extra.
        title = getIntent().getStringExtra("tile");

        ImageView title_bar_left = (ImageView) findViewById(R.id.iv_left);
        title_bar_left.setVisibility(View.VISIBLE);

        title_bar_left.setOnClickListener(this);
        ImageView right = (ImageView) findViewById(R.id.iv_right);
        right.setVisibility(View.GONE);
        TextView tile = (TextView) findViewById(R.id.tv_title);
        tile.setText("" + title);
        button_send = (Button) findViewById(R.id.button_sends);
        button_send.setOnClickListener(this);
        seletext = (EditText) findViewById(R.id.seletext);
        isEmail = 5;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.button_sends:
                // Lower-case x is upper-cased so that an ID ending in x can match the "X" entry of
                // the check table in VerificationID.
                idNumber = seletext.getText().toString();
                idNumber = idNumber.replace("x", "X");
                if (!VerificationID(idNumber.trim())) {
                    showToast(R.string.userid_format_error);
                    return;
                }
                // A failed local check has already returned, so only a number that passed
                // VerificationID reaches the network request.
                boolean flag = MNetUtils.isConnected(this);
                if (flag) {
                    showProgressDialog(isEmail);
                } else {
                    showToast(R.string.internet_notuse);
                }
                break;
        }
    }


    /**
     * Creates the dialog that mHandler and the error and completion callbacks dismiss, then starts
     * the request.
     */
    private void showProgressDialog(final int count) {

        dialog = new LoadingDialog(this, "正在提交");
        modIdc();

    }

    /**
     * The first string consumer is empty and the second parses the reply; the Throwable consumer
     * and the Action only dismiss the dialog.
     */
    private void modIdc() {
        AccountDao accountDao = new AccountDao();
        accountDao.modIDC(guId, idNumber,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        L.i(s);
                        Message msg = new Message();
                        JSONObject json;
                        try {
                            // A null reply, or the literal text null, maps to the generic failure
                            // code 16.
                            if (s == null || s.equals("null")) {
                                msg.what = 16;
                            } else {
                                // The reply is read as a JSON array whose first object carries the
                                // result; any parse error falls to the catch and becomes 16.
                                JSONArray json_m = new JSONArray(s);
                                json = json_m.getJSONObject(0);
                                // An object with ID carries an RCode: "0" gives 0, "9000" gives 9,
                                // "3001" gives 14, "3082" gives 26, and any other value gives 16.
                                if (!json.isNull("ID")) {
                                    String RCode = json.getString("RCode");
                                    if (RCode.equals("0")) {
                                        // Saved before the success code is posted, so the stored
                                        // value is already in place when the handler closes the
                                        // screen.
                                        SharedPreferencesUtils.saveStringSharedPreferences("IDC_NO", idNumber);
                                        msg.what = 0;
                                    } else if (RCode.equals("9000")) {
                                        msg.what = 9;
                                    } else if (RCode.equals("3001")) {
                                        msg.what = 14;
                                    } else if (RCode.equals("3082")) {   //用户信息错误
                                        msg.what = 26;
                                    } else {
                                        msg.what = 16;
                                    }
                                } else if (!json.isNull("code")) {
                                    // Reached when the object has code instead of ID; desc is read
                                    // but not shown, and the result is 16.
                                    json.getString("desc");
                                    msg.what = 16;
                                }
                            }
                        } catch (Exception e) {
                            msg.what = 16;
                        }
                        mHandler.sendMessage(msg);
                    }
                }, new Consumer<Throwable>() {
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

    /**
     * Multiplier for each of the first 17 digits, by position.
     */
    private int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Expected 18th character, indexed by the weighted sum modulo 11.
     */
    private String[] verification = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};

    /**
     * Accepts an 18-character value only when its first 17 characters are digits and the 18th
     * equals the check character. A 15-character value is accepted without any digit check.
     */
    private boolean VerificationID(String id) {
        boolean flag = false;
        int IDlength = id.trim().length();
        if (IDlength == 18) {
            int sum = 0;
            try {
                for (int i = 0; i < 17; i++) {
                    // Integer.parseInt on a one-character string throws for anything but a digit,
                    // and the catch turns that into false.
                    sum += Integer.parseInt("" + id.charAt(i)) * weight[i];
                }
            } catch (NumberFormatException e) {
                // a non-digit among the first 17 characters is not a valid ID
                return false;
            }
            // Example: if the weighted sum is 100, then 100 % 11 = 1 and verification[1] is "0",
            // so the 18th character must be 0; a remainder of 2 requires "X".
            if (("" + id.charAt(17)).equals(verification[sum % 11])) {
                flag = true;
            } else {
                flag = false;
            }
        } else if (IDlength == 15) {
            flag = true;
        } else if (IDlength < 1) {
            flag = true;
        }

        return flag;

    }

    /**
     * Resolves the string resource id to text before handing it to ToastUtil.
     */
    private void showToast(int txt) {
        ToastUtil.makeText(this, getResources().getString(txt), 1.0).show();
    }

    private void showToast(String txt) {
        ToastUtil.makeText(this, txt, 1.0).show();
    }

    /**
     * Bound by ButterKnife to rl_left, so that row closes the screen, just as iv_left does in
     * onClick.
     */
    @OnClick({R.id.rl_left})
    public void onViewClicked() {
        finish();
    }
}
