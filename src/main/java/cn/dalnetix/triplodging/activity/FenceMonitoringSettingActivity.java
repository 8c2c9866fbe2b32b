/*
 * Shows the settings of one device received as a serialized extra and lets the user rename it,
 * change its siren volume, pick a sensitivity, redo its Wi-Fi setup or delete it. Renaming and
 * volume open child screens with request codes 1 and 2, and onActivityResult copies the returned
 * name or volume back into the same device object. Sensitivity and delete build a Request and hand
 * it to RestClient with this activity as the processor. onSuccess and onError then tell the
 * replies apart by the numeric request type given to each Request. The deviceId field, set in
 * onCreate, forms every request path.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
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
 * 边界报警设置
 */
public class FenceMonitoringSettingActivity extends BaseActivity implements IMessageProcessor {


    @BindView(R.id.titelName)
    TextView pickerTitle;

    @BindView(R.id.tv_versions)
    TextView tvVersions;

    @BindView(R.id.device_name)
    TextView deviceName;

    @BindView(R.id.picker_rel)
    RelativeLayout pickerRel;

    @BindView(R.id.pickerscrlllview)
    PickerScrollView pickerscrlllview;


    /**
     * 灵敏度设置
     */
    private int sensitivity = 1;
    /**
     * Rebuilt from scratch each time the sensitivity picker is opened.
     */
    private List<Pickers> list;

    /**
     * Each picker item carries its 1-based level as its show id, so parsing it gives the
     * sensitivity directly: choosing "高", the third item with id "3", sets sensitivity to 3. A
     * non-numeric id is logged and the previous value is kept.
     */
    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {
        @Override
        public void onSelect(Pickers pickers) {
            Log4A.d("选择：" + pickers.getShowId() + "-----" + pickers.getShowConetnt());
            try {
                int index = Integer.parseInt(pickers.getShowId());
                sensitivity = index;
            } catch (Exception e) {
                Log4A.e(e);
            }
        }
    };

    /**
     * Stays 0 when no device extra was passed, and is used as-is in the "/devices/" request paths.
     */
    private int deviceId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;


    /**
     * 灵敏度数据源
     */
    private String[] name;

    /**
     * 设备信息
     */
    private GalleLorInfo galleLorInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_monitoring_setting);
        ButterKnife.bind(this);
        // The device object read here is the one the click handlers and onActivityResult later
        // read and update.
        galleLorInfo = (GalleLorInfo) getIntent().getSerializableExtra("galleLorInfo");
        if (galleLorInfo != null) {
            deviceId = galleLorInfo.getDeviceId();
        }
        initView();
    }

    /**
     * Name and version are filled only when a device was passed; the "" + concatenation turns a
     * null value into the text "null" instead of throwing.
     */
    private void initView() {
        tvTitle.setText("设备设置");

        ivLeft.setVisibility(View.VISIBLE);
        if (galleLorInfo != null) {
            deviceName.setText("" + galleLorInfo.getName());


            tvVersions.setText("" + galleLorInfo.getProductVersion());


        }


    }

    /**
     * Each call resets the picker to low, medium and high with ids "1" to "3", sets sensitivity
     * back to 1 and selects the first item. Every opening therefore starts at low, whatever level
     * was confirmed before.
     */
    private void initSensitivityList() {
        pickerTitle.setText("灵敏度设置");
        list = new ArrayList<>();
        name = new String[]{"低", "中", "高"};
        list.clear();
        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], (i + 1) + ""));
        }

        pickerscrlllview.setData(list);

        sensitivity = 1;
        pickerscrlllview.setSelected(0);
        pickerscrlllview.setOnSelectListener(pickerListener);
    }

    @OnClick({R.id.rl_left, R.id.layout_device_name, R.id.rl_sound_setting, R.id.rl_sensitivity_setting, R.id.rl_wifi, R.id.layout_delete, R.id.layout_fence_setting_spare, R.id.picker_cancel,
            R.id.picker_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.layout_device_name:
                Intent intent2 = new Intent(FenceMonitoringSettingActivity.this, EditerSensorActivity.class);
                // The ID is sent as text, together with the current name and type 1. The reply
                // arrives in onActivityResult under request code 1.
                intent2.putExtra("devID", "" + galleLorInfo.getDeviceId());
                intent2.putExtra("name", "" + galleLorInfo.getName());
                intent2.putExtra("type", 1);
                startActivityForResult(intent2, 1);
                break;
            case R.id.rl_sound_setting:
                Intent intent = new Intent(this, FenceSoundSettingActivity.class);
                // Passes the whole device object, whose siren volume the sound screen starts from.
                // Its reply arrives under request code 2.
                intent.putExtra("device", galleLorInfo);
                startActivityForResult(intent, 2);
                break;

            case R.id.rl_sensitivity_setting:
                // Shows the picker overlay. Its confirm button sends the chosen level and hides
                // the overlay again; cancel only hides it.
                initSensitivityList();
                pickerRel.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_wifi:
                showWifiDialog(this);
                break;

            case R.id.layout_delete:
                showMsgDialog(this);
                break;

            case R.id.picker_cancel: //取消
                pickerRel.setVisibility(View.GONE);
                break;

            case R.id.picker_yes: //确定
                // Sends whatever value the field holds: the level the listener last set, or 1 if
                // nothing was picked after opening.
                changeSensitivity();
                pickerRel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示wifi弹窗
     */
    private void showWifiDialog(Context context) {

        //创建一个AlertDialog.
        new AlertDialog.Builder(context)
                //设置标题
                .setTitle("提示")
                //设置提示信息
                .setMessage("此功能只能用于F1更换Wi-Fi环境,是否确定你的F1已重置复位?")
                //设置"确定"按钮，并作处理
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The device's server address and key are written to shared preferences
                        // before RebootDeviceActivity starts, so they are already stored when that
                        // screen opens. A null value is stored as the text "null".
                        SharedPreferencesUtils.saveStringSharedPreferences("deviceHost", galleLorInfo.getServerAddress() + "");
                        SharedPreferencesUtils.saveStringSharedPreferences("encryptKey", galleLorInfo.getEncryptKey() + "");
                        Intent intent = new Intent(FenceMonitoringSettingActivity.this, RebootDeviceActivity.class);
                        intent.putExtra("scancode", galleLorInfo.getBarcode());
                        // The barcode goes out as "scancode", and wifiType 1 is passed along with
                        // it.
                        intent.putExtra("wifiType", 1);
                        startActivity(intent);
                    }
                })
                //设置"取消"按钮并作出处理
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                //显示
                .create()
                .show();

    }

    /**
     * 显示删除弹窗
     */
    private void showMsgDialog(Context context) {
        //创建一个AlertDialog.
        new AlertDialog.Builder(context)
                //设置标题
                .setTitle("提示")
                //设置提示信息
                .setMessage("你确定要删除设备吗？")
                //设置"确定"按钮，并作处理
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is sent only from the positive button; the negative
                        // button just closes the dialog.
                        deletDivce();
                    }
                })
                //设置"取消"按钮并作出处理
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                //显示
                .create()
                .show();

    }


    /**
     * 删除设备
     */
    private void deletDivce() {
        HashMap<String, String> bodyMap = new HashMap<>();
        // The number 1073741830 is the tag that onSuccess and onError match to recognise the
        // delete reply. The body map is left empty.
        Request request = new Request(1073741830, Method.DELETE, "/devices/" + deviceId, bodyMap);
        RestClient.getI().doAction(request, this);
    }

    /**
     * 设置灵敏度
     */
    private void changeSensitivity() {
        HashMap<String, String> bodyMap = new HashMap<>();
        // The level is sent as text under "sensibility"; for example, a sensitivity of 2 gives the
        // body {"sensibility": "2"}.
        bodyMap.put("sensibility", sensitivity + "");
        Request request = new Request(1073741872, Method.PUT, "/devices/" + deviceId, bodyMap);
        RestClient.getI().doAction(request, this);
    }


    @Override
    public void onSuccess(int code, String body, int iotpRequestType) {
        Log4A.d(body);
        switch (iotpRequestType) {
            case 1073741830:
                // Any exception from the toast is swallowed, so the result is still set and the
                // screen still closes.
                try {
                    ToastUtil.makeText(this, "删除设备成功", 1.0).show();
                } catch (Exception e) {

                }
                // The caller receives RESULT_OK with the extra "result" set to "del".
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", "del");
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finish();
                break;

            case 1073741872:
                // Only a toast; the device object keeps no record of the new level.
                ToastUtil.makeText(this, "灵敏度设置成功", 1.0).show();

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int code, String error, int iotpRequestType) {
        Log4A.d(error);

        // Failures only show a toast, and replies with any other type are ignored.
        switch (iotpRequestType) {

            case 1073741830:
                ToastUtil.makeText(this, "删除设备失败", 1.0).show();
                break;
            case 1073741872:
                ToastUtil.makeText(this, "灵敏度设置失败", 1.0).show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; FenceSoundSettingActivity always returns 1. RESULT_OK
        // (-1) and RESULT_CANCELED (0) fall through untouched.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1:
                    // The new name is written into the shared device object, so screens opened
                    // from here afterwards see it too.
                    String name = data.getStringExtra("name");
                    galleLorInfo.setName(name);
                    deviceName.setText(galleLorInfo.getName());
                    break;

                case 2:
                    // Defaults to 0 if the extra is absent. Storing it on the device object makes
                    // the next sound-settings visit start from this volume.
                    int volume = data.getIntExtra("volume", 0);
                    galleLorInfo.setSirenVolume(volume);
                    break;
            }
        }
    }
}
