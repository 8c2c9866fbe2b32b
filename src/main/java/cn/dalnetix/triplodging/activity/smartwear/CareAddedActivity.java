/*
 * Creates or edits one care reminder. When the intent carries no CareEntity, the form starts blank
 * under an add title; when it carries one, content, date, time and the repeat toggle are filled in
 * from it. Tapping the time field opens a date picker that sets remindDate and then chains a time
 * picker that sets remindTime and updates the label. Saving needs non-empty content plus both date
 * and time, then sends everything to saveOrUpdateRemindRewrite with the existing reminder ID or an
 * empty one. A "0" result code returns RESULT_OK and closes the screen, which the list screen uses
 * to reload.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.BaseEntity;
import cn.dalnetix.triplodging.entity.CareEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CareAddedActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    TextInputLayout etContent;
    @BindView(R.id.tv_careTime)
    TextView tvCareTime;
    @BindView(R.id.iv_careRepeat)
    ImageView ivCareRepeat;

    private EBanDao dao;
    /**
     * Intent and bundle keys used by actionStart and initData.
     */
    private static final String GUID = "guid";
    private static final String REMIND = "remind";
    /**
     * Sent as the type argument of every save.
     */
    private static final String NO_TYPE = "0";

    private String guId;
    /**
     * Sent as "1" or "0"; it starts true only when an existing reminder's REPEAT equals "1".
     */
    private boolean repeat = false;
    private CareEntity careRemind;
    /**
     * Held as "yyyy-MM-dd" and "HH:mm" text; both stay empty for a new reminder until the pickers
     * set them.
     */
    private String remindDate = "";
    private String remindTime = "";

    /**
     * Pass null for careRemind to add a new reminder; request code 1 is the one
     * CareNotificationActivity.onActivityResult checks.
     */
    public static void actionStart(Activity context, String guId, CareEntity careRemind) {
        Intent intent = new Intent(context, CareAddedActivity.class);
        intent.putExtra(GUID, guId);
        Bundle bundle = new Bundle();
        bundle.putParcelable(REMIND, careRemind);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_added);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        dao = new EBanDao();
        guId = getIntent().getStringExtra(GUID);
        // getExtras() is never null here when started through actionStart, because it always
        // attaches a bundle; a null careRemind comes back as null and selects add mode.
        careRemind = (CareEntity) getIntent().getExtras().get(REMIND);
        if (careRemind != null) {
            remindDate = careRemind.getREMIND_DATE();
            remindTime = careRemind.getREMIND_TIME();
        }

    }

    private void initView() {
        etContent.setCounterEnabled(true);
        // The counter shows the length against 50 next to the field; saveOrUpdate does not check
        // the length itself.
        etContent.setCounterMaxLength(50);
        if (careRemind == null) {
            tvTitle.setText("添加关爱");
            // This label only shows the current time; remindDate and remindTime stay empty, so
            // saving still asks for a time until the pickers are used.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String time = sdf.format(new Date(System.currentTimeMillis()));
            tvCareTime.setText(time);
        } else {
            tvTitle.setText("修改关爱");
            tvCareTime.setText(careRemind.getREMIND_DATE() + " " + careRemind.getREMIND_TIME());
            etContent.getEditText().setText(careRemind.getCONTENT());
            // TextUtils.equals also handles a null REPEAT, which leaves repeat false.
            if (TextUtils.equals(careRemind.getREPEAT(), "1")) {
                ivCareRepeat.setImageResource(R.mipmap.ic_setting_t);
                repeat = true;
            }

        }
    }


    @OnClick({R.id.rl_left, R.id.iv_careRepeat, R.id.tv_careTime, R.id.btn_careSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_careRepeat:
                if (repeat) {
                    ivCareRepeat.setImageResource(R.mipmap.ic_setting_f);

                } else {
                    ivCareRepeat.setImageResource(R.mipmap.ic_setting_t);
                }
                // The icon is swapped from the old value first, then the flag is flipped to match
                // it.
                repeat = !repeat;
                break;
            case R.id.tv_careTime:
                showDatePicker();
                break;
            case R.id.btn_careSave:
                saveOrUpdate();
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    private void showDatePicker() {
        // Fallback values used only when parsing today's date below fails.
        int iYear = 2018;
        int iMonth = 0;
        int iDay = 1;

        long timeMillis = System.currentTimeMillis();
        SimpleDateFormat sdfY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowTimeY = sdfY.format(new Date(timeMillis));
        String[] timeStr = nowTimeY.split("-");
        try {
            iYear = Integer.parseInt(timeStr[0]);
            // The formatted month is 1-based, for example 3 for March, which is why the picker
            // receives iMonth - 1, here 2.
            iMonth = Integer.parseInt(timeStr[1]);
            iDay = Integer.parseInt(timeStr[2]);
        } catch (Exception e) {
            iYear = 2018;
            iMonth = 0;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String y = year + "";
                String m = "";
                String d = "";
                // The picker's month is 0-based, so 2 becomes "03"; days below 10 are padded the
                // same way, so 7 becomes "07".
                if ((month + 1) < 10) {
                    m = "0" + (month + 1);

                } else {
                    m = "" + (month + 1);
                }
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                } else {
                    d = dayOfMonth + "";
                }
                remindDate = y + "-" + m + "-" + d;
                // The label is not updated yet; it changes only once the chained time dialog sets
                // a time.
                showTimePicker();
            }
        }, iYear, iMonth - 1, iDay);
        // Back and outside touches cannot dismiss it, so the dialog closes only through its own
        // buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    private void showTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String h = "";
                String m = "";
                if (hourOfDay < 10) {
                    h = "0" + hourOfDay;
                } else {
                    h = hourOfDay + "";
                }
                if (minute < 10) {
                    m = "0" + minute;
                } else {
                    m = minute + "";
                }
                // For example, 9 and 5 give "09:05"; the label then shows date and time joined by
                // a space.
                remindTime = h + ":" + m;
                tvCareTime.setText(remindDate + " " + remindTime);
            }
        }, 0, 0, true);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }

    private void saveOrUpdate() {
        String content = etContent.getEditText().getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.makeText(this, "没有内容,请填写内容再提交", Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(remindDate) && !TextUtils.isEmpty(remindTime)) {
            // An empty ID for a new reminder and the existing REMIND_ID for an edit let one server
            // call serve both cases.
            String reminId = "";
            if (careRemind != null) {
                reminId = careRemind.getREMIND_ID();
            }
            dao.saveOrUpdateRemindRewrite(guId, reminId, NO_TYPE, content, repeat ? "1" : "0", remindDate, remindTime,
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Log4A.d(s);
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            BaseEntity baseEntity = JsonParseUtils.json2T(s, BaseEntity.class, true);
                            // A null parse result or any code other than "0" counts as failure and
                            // keeps the screen open.
                            if (baseEntity != null && TextUtils.equals(baseEntity.getRCode(), "0")) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.makeText(CareAddedActivity.this, "关爱通知设置失败,请稍后重试", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors and completion are ignored, so a request that fails with an error
                        // shows no message.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        } else {
            ToastUtil.makeText(this, "请选择提醒时间", Toast.LENGTH_LONG).show();
        }
    }


}
