/*
 * Shows one sensor part of a device and lets the user rename it, delete it, set its location or
 * user, and for siren parts change light, sound, volume and alarm duration. Each change goes
 * through changePartMassage as a REST request on parts/<id>, tagged with an event code. The
 * activity updates its cached siren fields and the screen only when onSuccess receives that same
 * code back. One picker panel is shared by the location and duration settings, and isLocation
 * records which of the two it is editing. The part itself arrives as a serialized Children extra.
 */
package cn.dalnetix.triplodging.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.picker_scroll_view.entity.Pickers;
import cn.dalnetix.triplodging.view.picker_scroll_view.view.PickerScrollView;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own IMessageProcessor, so every RestClient result comes back to onSuccess or onError
 * with the event code the Request was built with.
 */
public class SensorSettingActivity extends BaseActivity implements IMessageProcessor {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lights_image)
    ImageView lightsImage;
    @BindView(R.id.sound_image)
    ImageView soundImage;
    @BindView(R.id.volume_size)
    TextView volumeSize;
    @BindView(R.id.sensor_name)
    TextView sensorName;

    @BindView(R.id.user)
    TextView user;
    @BindView(R.id.layout_user)
    RelativeLayout layoutUser;
    @BindView(R.id.layout_location)
    RelativeLayout layoutLocation;
    @BindView(R.id.location)
    TextView tv_location;
    @BindView(R.id.alarm)
    LinearLayout alarm;
    @BindView(R.id.alarm_duration_time)
    TextView alarmDurationTime;
    @BindView(R.id.pickerscrlllview)
    PickerScrollView pickerscrlllview;

    /**
     * Rebuilt by initLocationList and initDurationList each time the picker opens, so it always
     * holds the entries of whichever setting the picker currently shows.
     */
    private List<Pickers> list;
    @BindView(R.id.picker_rel)
    RelativeLayout pickerRel;
    @BindView(R.id.location_line)
    View locationLine;
    @BindView(R.id.user_line)
    View userLine;
    private String[] name;
    /**
     * Pending location chosen in the picker; tv_location shows it only after the server confirms
     * the update.
     */
    private String location = "";
    /**
     * Last text entered in the user dialog; shown in the user row only when the update succeeds.
     */
    private String userName = "使用者";

    /**
     * Read from the intent in onCreate; initView copes with it being null by showing a default
     * title.
     */
    private Children child;
    /**
     * Cached siren state, loaded from child for type 149 and changed only in onSuccess, except
     * sirenDuration, which the picker writes directly.
     */
    private boolean lightSwitch;
    private boolean sirenSwitch;
    private int sirenVolume;
    private int sirenDuration;

    private int duration = 0;
    /**
     * Decides which setting the shared picker edits; each open handler sets it before filling the
     * picker, and both onSelect and picker_yes branch on it.
     */
    private boolean isLocation = true;


    /**
     * 滚动选择监听
     */
    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

        // For a duration, the number before the seconds character is parsed, e.g. "120秒" has that
        // character at index 3, so substring(0, 3) gives 120. The value is stored as soon as it is
        // selected, before picker_yes sends it.
        @Override
        public void onSelect(Pickers pickers) {
            L.d("选择：" + pickers.getShowId() + "-----" + pickers.getShowConetnt());
            if (isLocation) {
                location = pickers.getShowConetnt();
            } else {
                String temp = pickers.getShowConetnt();
                sirenDuration = Integer.parseInt(temp.substring(0, temp.indexOf("秒")));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_setting);
        ButterKnife.bind(this);
        child = (Children) getIntent().getSerializableExtra("children");
        initView();

    }

    /**
     * Item ids are 1-based strings. location is reset to the first entry together with the
     * selection, so confirming without scrolling sends that entry.
     */
    private void initLocationList() {

        list = new ArrayList<>();
        name = new String[]{"客厅", "主卧", "次卧", "厨房", "储物间"};
        list.clear();
        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], "" + (i + 1)));
        }
        pickerscrlllview.setData(list);
        location = "客厅";
        pickerscrlllview.setSelected(0);
    }

    /**
     * sirenDuration is reset to 0 to match the preselected first entry "0秒", the same way
     * initLocationList resets location.
     */
    private void initDurationList() {

        list = new ArrayList<>();
        name = new String[]{"0秒", "5秒", "10秒", "15秒", "20秒", "30秒", "45秒", "60秒", "120秒", "180秒", "300秒", "600秒", "900秒", "1200秒", "1800秒"};
        list.clear();
        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], "" + (i + 1)));
        }
        sirenDuration = 0;
        pickerscrlllview.setData(list);
        pickerscrlllview.setSelected(0);
    }

    /**
     * Chooses which rows to show by part type: 149 shows the siren panel and loads its state, 145
     * shows the user row, 146 hides the location row, and any other type shows it. The picker
     * listener is registered on both the null and non-null paths.
     */
    private void initView() {
        L.d(String.valueOf(child));
        if (child != null) {
            tvTitle.setText(child.getName());
            tvTitle.setVisibility(View.VISIBLE);
            tv_location.setText(child.getLocation());
            sensorName.setText(child.getName());


            if (child.getType() == 149) { //警报器

                alarm.setVisibility(View.VISIBLE);
                lightSwitch = child.isLightSwitch();
                sirenSwitch = child.isSirenSwitch();
                sirenVolume = child.getSirenVolume();
                sirenDuration = child.getSirenDuration();
                changeSirenUI();

            } else if (child.getType() == 145) {
                layoutUser.setVisibility(View.VISIBLE);
                userLine.setVisibility(View.VISIBLE);
                user.setText(child.getUsers());
            } else if (child.getType() == 146) {
                layoutLocation.setVisibility(View.GONE);
                locationLine.setVisibility(View.GONE);

            } else {
                layoutLocation.setVisibility(View.VISIBLE);
                locationLine.setVisibility(View.VISIBLE);
            }


        } else {
            tvTitle.setText("传感器");
            sensorName.setText("传感器");
            tvTitle.setVisibility(View.VISIBLE);
        }
        pickerscrlllview.setOnSelectListener(pickerListener);
    }

    /**
     * Renders the cached siren fields. Light and sound use the same open and close icons. It runs
     * after every confirmed siren change, so the screen follows the server rather than the click.
     */
    private void changeSirenUI() {
        if (lightSwitch) {
            lightsImage.setImageResource(R.mipmap.ic_sound_open);
        } else {
            lightsImage.setImageResource(R.mipmap.ic_sound_close);
        }

        if (sirenSwitch) {
            soundImage.setImageResource(R.mipmap.ic_sound_open);
        } else {
            soundImage.setImageResource(R.mipmap.ic_sound_close);
        }
        alarmDurationTime.setText(sirenDuration + "秒");
        volumeSize.setText("" + sirenVolume);

    }


    /**
     * Every part change sends only the key being changed in the request body. Local fields are not
     * touched here, except the picker's pending values; onSuccess applies the result.
     */
    @OnClick({R.id.rl_left, R.id.layout_delete, R.id.volume_less, R.id.volume_add, R.id.alarm_duration, R.id.layout_sensor_name, R.id.sound_image, R.id.lights_image,
            R.id.layout_location, R.id.layout_user, R.id.layout_history, R.id.layout_message, R.id.picker_cancel, R.id.picker_yes})
    public void onViewClicked(View view) {
        HashMap<String, String> bodyMap;
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.layout_delete:
                deleteDevice();
                break;
            // Volume stays within 0 to 3: at 2, the plus button sends "3", while at 3 it only
            // shows a toast and sends nothing. Minus works the same way down to 0.
            case R.id.volume_less://  音量- 0 - 3
                if (sirenVolume == 0) {
                    ToastUtil.makeText(this, "音量最小为0", Toast.LENGTH_LONG).show();
                } else {
                    bodyMap = new HashMap<>();
                    bodyMap.put("sirenVolume", "" + (sirenVolume - 1));
                    changePartMassage(bodyMap, 1073741862);
                }
                break;
            case R.id.volume_add://  音量+
                if (sirenVolume == 3) {
                    ToastUtil.makeText(this, "音量最大为3", Toast.LENGTH_LONG).show();
                } else {
                    bodyMap = new HashMap<>();
                    bodyMap.put("sirenVolume", "" + (sirenVolume + 1));
                    changePartMassage(bodyMap, 1073741861);
                }

                break;
            case R.id.alarm_duration:// 发声持续时间
                isLocation = false;
                initDurationList();
                pickerRel.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_sensor_name: //名字
                Intent intent = new Intent(this, EditerSensorActivity.class);
                // The part id is sent as a String here but as a raw value for the history screen.
                // The edited name comes back through onActivityResult with request code 1.
                intent.putExtra("partID", "" + child.getDevicePartId());
                intent.putExtra("name", "" + child.getName());
                L.e("partid" + child.getDevicePartId());

                startActivityForResult(intent, 1);
                break;
            case R.id.sound_image: // 声音开关
                bodyMap = new HashMap<>();
                // Sends the negated switch as the text "true" or "false". The cached flag is
                // flipped only when onSuccess sees this event code.
                bodyMap.put("sirenSwitch", (sirenSwitch == true ? false : true) + "");
                changePartMassage(bodyMap, 1073741859);
                break;
            case R.id.lights_image://  灯光开关
                bodyMap = new HashMap<>();
                bodyMap.put("lightSwitch", (lightSwitch == true ? false : true) + "");
                changePartMassage(bodyMap, 1073741860);
                break;
            case R.id.layout_location://  位置
                isLocation = true;
                initLocationList();
                pickerRel.setVisibility(View.VISIBLE);

                break;
            case R.id.layout_user: // 使用者
                showInputDialog();

                break;
            case R.id.layout_history:
                Intent intentHistory = new Intent(this, HistoryActivity.class);
                intentHistory.putExtra("partID", child.getDevicePartId());
                intentHistory.putExtra("type", child.getType());
                startActivity(intentHistory);
                break;

            case R.id.layout_message:
                Toast.makeText(this, "查看配件信息", Toast.LENGTH_SHORT).show();
                break;
            case R.id.picker_cancel:
                pickerRel.setVisibility(View.GONE);
                break;
            // Sends whichever setting isLocation selects and hides the picker right away, without
            // waiting for the reply.
            case R.id.picker_yes:

                if (isLocation) {
                    if (TextUtils.isEmpty(location)) {
                        location = "" + String.valueOf(list.get(0));
                    }
                    bodyMap = new HashMap<>();
                    bodyMap.put("location", "" + location);
                    changePartMassage(bodyMap, 1073741849);
                } else {
                    bodyMap = new HashMap<>();
                    bodyMap.put("sirenDuration", "" + sirenDuration);
                    changePartMassage(bodyMap, 1073741863);
                }
                pickerRel.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 删除设备
     */
    private void deleteDevice() {
        // DELETE on parts/<id>. The activity finishes when onSuccess receives this event code.
        Request request = new Request(1073741847,
                Method.DELETE, "parts/" + child.getDevicePartId(), null);
        RestClient.getI().doAction(request, this);
    }

    /**
     * 修改
     *
     * @param bodyMap
     */
    private void changePartMassage(HashMap<String, String> bodyMap, int iotp_type) {
        // iotp_type becomes the request's event code, which onSuccess switches on, so each
        // caller's code must match a case there for the UI to update.
        Request request = new Request(iotp_type,
                Method.PUT, "parts/" + child.getDevicePartId(), bodyMap);
        RestClient.getI().doAction(request, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Test", "onActivityResultrequestCode" + requestCode + "\n resultCode=" + resultCode);
        // Only acts when the editor returns result code 1 for request code 1, and then shows the
        // "name" extra it returned.
        if (requestCode == 1 && resultCode == 1) {
            String result = data.getStringExtra("name");
            sensorName.setText(result);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        switch (eventCode) {
            case 1073741847: // 删除
                finish();
                break;
            case 1073741860: // 灯光开关
                lightSwitch = ((lightSwitch == true ? false : true));
                changeSirenUI();
                break;
            case 1073741859: // 声音开关
                sirenSwitch = ((sirenSwitch == true ? false : true));
                changeSirenUI();
                break;
            case 1073741861: // 音量+
                sirenVolume = sirenVolume + 1;
                changeSirenUI();
                break;
            case 1073741862: // 音量-
                sirenVolume = sirenVolume - 1;
                changeSirenUI();
                break;
            case 1073741863: // 发声持续时间
                changeSirenUI();
                break;
            case 1073741849: // 位置
                pickerRel.setVisibility(View.GONE);
                tv_location.setText(location);
                L.d(successCode + result + eventCode);

                break;
            case 1073741878: // 使用者
                user.setText(userName);

                L.d(successCode + result + eventCode);

                break;
        }
    }

    @Override
    public void onError(int successCode, String result, int eventCode) {
        L.e(successCode + result + eventCode);

    }


    /**
     * Empty input shows a toast and sends nothing, though userName has already been overwritten
     * with the empty text. Non-empty text is sent under the "users" key.
     */
    private void showInputDialog() {


        // 装入一个EditText作为输入框
        final EditText editText = new EditText(this);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);
        inputDialog.setTitle("使用者").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userName = editText.getText().toString();
                        if (TextUtils.isEmpty(userName)) {
                            Toast.makeText(SensorSettingActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String, String> bodyMap;
                            bodyMap = new HashMap<>();
                            bodyMap.put("users", userName);
                            changePartMassage(bodyMap, 1073741878);
                        }
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }


}
