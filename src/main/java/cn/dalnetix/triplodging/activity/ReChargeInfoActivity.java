/*
 * Shows the details of one transaction, identified by the sn extra. onCreate sets the title and
 * calls getData, which queries PayDao.LIVING_CUST_BILL_QUERY_SN; the success callback passes the
 * raw reply to inView. inView reads the first object of the JSON array into a ReChargeEntity and
 * fills the text fields. It maps the numeric codes for status, purchase way, transaction type and
 * payment way to labels and shows or hides the friend, product, day, buy-way and price rows to
 * match.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.PayDao;
import cn.dalnetix.triplodging.entity.ReChargeEntity;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易明细页面
 */

public class ReChargeInfoActivity extends BaseActivity {
    @BindView(R.id.tv_orderNo)
    TextView tv_orderNo;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_lineNo)
    TextView tvLineNo;
    @BindView(R.id.tv_orgName)
    TextView tv_orgName;
    @BindView(R.id.tv_baseOrgName)
    TextView tv_baseOrgName;
    @BindView(R.id.tv_procNo)
    TextView tv_procNo;
    @BindView(R.id.tv_prcName)
    TextView tv_prcName;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_transactionStatus)
    TextView tv_transactionStatus;
    @BindView(R.id.tv_buyWay)
    TextView tv_buyWay;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_transactionType)
    TextView tv_transactionType;
    @BindView(R.id.tv_friendName)
    TextView tv_friendName;
    @BindView(R.id.tv_transactionWay)
    TextView tv_transactionWay;
    @BindView(R.id.tv_updatetime)
    TextView tv_updatetime;
    @BindView(R.id.ly_friend)
    LinearLayout ly_friend;
    @BindView(R.id.ly_procNo)
    LinearLayout ly_procNo;
    @BindView(R.id.ly_day)
    LinearLayout ly_day;
    @BindView(R.id.ly_buyWay)
    LinearLayout ly_buyWay;
    @BindView(R.id.ly_price)
    LinearLayout ly_price;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Comes from the intent and is used both for the query and as the displayed order number; the
     * reply's own fields never replace it.
     */
    private String sn;
    /**
     * The error and completion callbacks dismiss it only when it is non-null.
     */
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge_info);
        ButterKnife.bind(this);
        sn = getIntent().getStringExtra("sn");
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("交易明细");
        getData();
    }

    private void getData(){
        L.e( "sn====" + sn);
        PayDao payDao = new PayDao();
        // Same callback order as the list query: an empty first consumer, the success consumer
        // with the reply text, the error consumer, then the completion action.
        payDao.LIVING_CUST_BILL_QUERY_SN(sn, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.e( "s====" + s);
                    inView(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the view keeps the layout's default texts.
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Needs more than two characters, so null, empty and "[]" replies are skipped without parsing.
     */
    private void inView(String s) {
        if (!TextUtils.isEmpty(s) && s.length() > 2) {
            try {
                // getString throws JSONException for a missing key, and the catch below stops
                // filling at that point, leaving the fields set so far on screen.
                JSONArray jsonArray = new JSONArray(s);
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        // Only the first element is used; any further records in the array are
                        // ignored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // isNull is true for an absent key or a JSON null, so a record without
                        // UPDATE_DATE leaves the whole screen unfilled.
                        if (!jsonObject.isNull("UPDATE_DATE")) {
                            ReChargeEntity reChargeEntity = new ReChargeEntity();
                            reChargeEntity.setSN(sn);
                            reChargeEntity.setAMOUNT(jsonObject.getString("AMOUNT"));
                            reChargeEntity.setUPDATE_DATE(jsonObject.getString("UPDATE_DATE"));
                            reChargeEntity.setORG_NAME(jsonObject.getString("ORG_NAME"));
                            reChargeEntity.setBASE_ORG_NAME(jsonObject.getString("BASE_ORG_NAME"));
                            reChargeEntity.setFRIEND_CUSTOMER_NAME(jsonObject.getString("FRIEND_CUSTOMER_NAME"));
                            reChargeEntity.setT_TYPE(jsonObject.getString("T_TYPE"));
                            reChargeEntity.setT_WAY(jsonObject.getString("T_WAY"));
                            reChargeEntity.setT_NO(jsonObject.getString("T_NO"));
                            reChargeEntity.setPROD_BUY_WAY(jsonObject.getString("PROD_BUY_WAY"));
                            reChargeEntity.setPROD_SN(jsonObject.getString("PROD_SN"));
                            reChargeEntity.setDAY_NO(jsonObject.getString("DAY_NO"));
                            reChargeEntity.setDAY_PRICE(jsonObject.getString("DAY_PRICE"));
                            reChargeEntity.setBILL_DESC(jsonObject.getString("BILL_DESC"));
                            reChargeEntity.setT_STATUS(jsonObject.getString("T_STATUS"));
                            reChargeEntity.setPRODUCT_NAME(jsonObject.getString("PRODUCT_NAME"));

                            // The friend row is hidden by default and appears only for type "4",
                            // recharging for a friend.
                            if(!TextUtils.isEmpty(reChargeEntity.getT_TYPE())&&reChargeEntity.getT_TYPE().equals("4")){
                                ly_friend.setVisibility(View.VISIBLE);
                                tv_friendName.setText(reChargeEntity.getFRIEND_CUSTOMER_NAME());
                            }
                            // Concatenating with "" turns a null getter result into the text
                            // "null" instead of throwing.
                            tv_updatetime.setText(""+reChargeEntity.getUPDATE_DATE());
                            tv_orderNo.setText(""+reChargeEntity.getSN());
                            tvLineNo.setText(""+reChargeEntity.getT_NO());
                            tv_money.setText(""+reChargeEntity.getAMOUNT());
                            tv_orgName.setText(""+reChargeEntity.getORG_NAME());
                            tv_baseOrgName.setText(""+reChargeEntity.getBASE_ORG_NAME());
                            tv_procNo.setText(""+reChargeEntity.getPROD_SN());
                            tv_prcName.setText(""+reChargeEntity.getPRODUCT_NAME());
                            tv_day.setText(""+reChargeEntity.getDAY_NO());
                            tv_desc.setText(""+reChargeEntity.getBILL_DESC());
                            // Status values other than "1" (awaiting payment) and "2" (success)
                            // leave the layout's default text.
                            if(!TextUtils.isEmpty(reChargeEntity.getT_STATUS())){
                                if(reChargeEntity.getT_STATUS().equals("1"))
                                    tv_transactionStatus.setText("待付款");
                                else if(reChargeEntity.getT_STATUS().equals("2"))
                                    tv_transactionStatus.setText("交易成功");
                            }

                            // Buy way "1" (whole purchase) hides the price row, "2" (per day)
                            // shows the daily price, and "0" hides the product number, day, price
                            // and buy-way rows together; other values change nothing.
                            if(!TextUtils.isEmpty(reChargeEntity.getPROD_BUY_WAY())){
                                if(reChargeEntity.getPROD_BUY_WAY().equals("1")){
                                    tv_buyWay.setText("完整购买");
                                    ly_price.setVisibility(View.GONE);
                                } else if(reChargeEntity.getPROD_BUY_WAY().equals("2")){
                                    tv_buyWay.setText("按日购买");
                                    ly_price.setVisibility(View.VISIBLE);
                                    tv_price.setText(""+reChargeEntity.getDAY_PRICE());
                                }else if(reChargeEntity.getPROD_BUY_WAY().equals("0")){
                                    ly_procNo.setVisibility(View.GONE);
                                    ly_day.setVisibility(View.GONE);
                                    ly_price.setVisibility(View.GONE);
                                    ly_buyWay.setVisibility(View.GONE);
                                }
                            }

                            // Types 1, 4 and 5 overwrite the product name set above with the
                            // recharge label, so this switch has to stay after that setText. An
                            // unlisted type leaves the transaction type text unchanged.
                            switch(reChargeEntity.getT_TYPE()){
                                case "1":
                                    tv_transactionType.setText("充值");
                                    tv_prcName.setText("充值");
                                    break;
                                case "2":
                                    tv_transactionType.setText("消费");
                                    break;
                                case "3":
                                    tv_transactionType.setText("退款");

                                    break;
                                case "4":
                                    tv_prcName.setText("充值");
                                    tv_transactionType.setText("为好友充值");
                                    break;
                                case "5":
                                    tv_prcName.setText("充值");
                                    tv_transactionType.setText("好友充值");
                                    break;
                            }

                            // Payment ways 1 to 4 map to Alipay, WeChat Pay, cash and balance; any
                            // other value shows the "all" label.
                            switch(reChargeEntity.getT_WAY()){
                                case "1":
                                    tv_transactionWay.setText("支付宝");
                                    break;
                                case "2":
                                    tv_transactionWay.setText("微信支付");
                                    break;
                                case "3":
                                    tv_transactionWay.setText("现金支付");
                                    break;
                                case "4":
                                    tv_transactionWay.setText("余额支付");
                                    break;
                                default:
                                    tv_transactionWay.setText("全部");
                                    break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any parsing failure is only printed; the fields already set stay on screen.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        // The back arrow behaves like the system back key.
        onBackPressed();
    }
}
