package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.PayDao;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值管理: 账户余额, 给自己或好友充值 (生成充值账单, 付款成功后完成账单)
 */
public class PayActivity extends BaseActivity {
    /** 支付服务 */
    private static final String BILLING_URL = "http://billing/";
    private static final int SELECT_FRIEND = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.rb_wechat)
    RadioButton rbWechat;
    private final PayDao dao = new PayDao();
    private String guId;
    private String friendGuid = "";
    /** 待付款的账单: 金额和对象不变时再次付款, 不另生成账单 */
    private String billSn, billKey;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        tvTitle.setText(getIntent().getStringExtra("title"));
        getBalance();
    }

    @OnClick({R.id.rl_left, R.id.tv_record, R.id.tv_friend, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_record:
                startActivity(new Intent(this, ReChargeActivity.class));
                break;
            case R.id.tv_friend:
                startActivityForResult(new Intent(this, SelectFriendActivity.class), SELECT_FRIEND);
                break;
            case R.id.btn_pay:
                topUp();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FRIEND && resultCode == RESULT_OK) {
            friendGuid = data.getStringExtra("result");
            tvFriend.setText("为好友 " + data.getStringExtra("name") + " 充值");
        }
    }

    private void getBalance() {
        dao.LIVING_CA_BALANCE_GUID(guId, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                if ("0".equals(map.get("RCode"))) {
                    tvBalance.setText("账户余额: ¥" + map.get("BALANCE"));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /** 生成充值账单, 再去付款 */
    private void topUp() {
        String amount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.makeText(this, "请输入充值金额", 1.0).show();
            return;
        }
        dialog = new LoadingDialog(this, "正在提交");
        dialog.show();
        if ((friendGuid + ":" + amount).equals(billKey)) {
            pay(billSn, amount);
            return;
        }
        dao.LIVING_CUST_BILL_TOP_UP_ADD(guId, friendGuid, amount, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                if ("0".equals(map.get("RCode"))) {
                    billSn = (String) map.get("SN");
                    billKey = friendGuid + ":" + amount;
                    pay(billSn, amount);
                } else {
                    done("充值失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    /** 付款: 支付服务确认已付款后才完成账单, 否则账单保持待付款 */
    private void pay(String sn, String amount) {
        Map<String, Object> body = new HashMap<>();
        body.put("SN", sn);
        RxJava2AndRetrofitUtils.doPost(BILLING_URL, "billing/pay", RxJava2AndRetrofitUtils.map2RequestBody(body, false), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Map<String, Object> map = JsonParseUtils.json2Map(s, false);
                if ("true".equals(map.get("paid"))) {
                    finishBill(sn, (String) map.get("T_NO"), amount);
                } else {
                    done("未完成付款, 账单待付款");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    private void finishBill(String sn, String tNo, String amount) {
        dao.LIVING_CUST_BILL_TOP_UP_FINISH(sn, rbWechat.isChecked() ? "2" : "1", tNo, amount, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if ("0".equals(JsonParseUtils.json2Map(s, true).get("RCode"))) {
                    billKey = null;
                    etAmount.setText("");
                    getBalance();
                    done("充值成功");
                } else {
                    done("充值失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    private void onError(Throwable throwable) {
        L.e("PayActivity: " + throwable);
        done("网络连接异常");
    }

    private void done(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtil.makeText(this, msg, 1.0).show();
    }
}
