package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.AccountDao;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 完善资料: type 0 个人信息, type 1 紧急联系人
 */
public class PerfectinformationActivity extends BaseActivity {
    private static final String[] INFO = {"CUSTOMER_NAME", "ADDRESS", "PHONE", "HEIGHT", "WEIGHT", "WAISTLINE",
            "NATIONALITY", "BIRTHDAY", "HOBBY"};
    private static final String[] CONTACTS = {"CONTACT_N_1", "CONTACT_R_1", "CONTACT_P_1", "CONTACT_N_2",
            "CONTACT_R_2", "CONTACT_P_2", "CONTACT_N_3", "CONTACT_R_3", "CONTACT_P_3"};
    private int type;
    private LinearLayout llInfo;
    private TextView tvIdCard;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectinformation);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 0 ? "个人信息" : "紧急联系人");
        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        tvIdCard = (TextView) findViewById(R.id.tv_idcard);
        String[] keys = type == 0 ? INFO : CONTACTS;
        String[] labels = getResources().getStringArray(type == 0 ? R.array.perfect_info_labels : R.array.perfect_contact_labels);
        for (int i = 0; i < keys.length; i++) {
            EditText editText = new EditText(this);
            editText.setTag(keys[i]);
            editText.setHint(labels[i]);
            editText.setText(SharedPreferencesUtils.getStringSharedPreferences(keys[i]));
            llInfo.addView(editText);
        }
        findViewById(R.id.rg_sex).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        tvIdCard.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        ((RadioButton) findViewById("F".equalsIgnoreCase(SharedPreferencesUtils.getStringSharedPreferences("SEX"))
                ? R.id.rb_female : R.id.rb_male)).setChecked(true);
        tvIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PerfectinformationActivity.this, ChangeInfoActivity.class);
                intent.putExtra("tile", "身份证号");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvIdCard.setText("身份证号  " + SharedPreferencesUtils.getStringSharedPreferences("IDC_NO"));
    }

    private String value(String key) {
        return ((EditText) llInfo.findViewWithTag(key)).getText().toString().trim();
    }

    private void commit() {
        String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        AccountDao dao = new AccountDao();
        if (type == 0 && !value("BIRTHDAY").matches("(\\d{4}[-/]\\d{1,2}[-/]\\d{1,2})?")) {
            ToastUtil.makeText(this, "生日格式为：年-月-日，如1950-01-01", 1.0).show();
            return;
        }
        dialog = new LoadingDialog(this, "正在提交");
        dialog.show();
        if (type == 0) {
            String sex = ((RadioButton) findViewById(R.id.rb_female)).isChecked() ? "F" : "M";
            dao.ModcUserInfo(guid, value("CUSTOMER_NAME"), sex, value("ADDRESS"), value("PHONE"), value("HEIGHT"),
                    value("WEIGHT"), value("WAISTLINE"), value("NATIONALITY"), value("BIRTHDAY"), value("HOBBY"),
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            prompt(s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            failed(throwable);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dialog.dismiss();
                        }
                    });
        } else {
            dao.Modclxr(guid, SharedPreferencesUtils.getStringSharedPreferences("CUSTOMER_NAME"),
                    value("CONTACT_N_1"), value("CONTACT_R_1"), value("CONTACT_P_1"),
                    value("CONTACT_N_2"), value("CONTACT_R_2"), value("CONTACT_P_2"),
                    value("CONTACT_N_3"), value("CONTACT_R_3"), value("CONTACT_P_3"),
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            prompt(s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            failed(throwable);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void prompt(String s) {
        if ("0".equals(JsonParseUtils.json2Map(s, true).get("RCode"))) {
            ToastUtil.makeText(this, R.string.user_ok, 1.0).show();
            finish();
        } else {
            ToastUtil.makeText(this, R.string.user_sb, 1.0).show();
        }
    }

    private void failed(Throwable throwable) {
        dialog.dismiss();
        ToastUtil.makeText(this, R.string.user_sb, 1.0).show();
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }
}
