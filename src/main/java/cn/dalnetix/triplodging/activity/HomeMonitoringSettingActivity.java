package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 安防主机设置
 */
public class HomeMonitoringSettingActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.tv_versions)
    TextView tvVersions;

    /**
     * 设备信息
     */
    private GalleLorInfo galleLorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_monitoring_setting);
        ButterKnife.bind(this);
        galleLorInfo = (GalleLorInfo) getIntent().getSerializableExtra("galleLorInfo");
        tvTitle.setText("设备设置");
        ivLeft.setVisibility(View.VISIBLE);
        deviceName.setText("" + galleLorInfo.getName());
        tvVersions.setText("" + galleLorInfo.getProductVersion());
    }

    @OnClick({R.id.rl_left, R.id.layout_device_name, R.id.rl_out_laying, R.id.rl_home_laying, R.id.rl_disarm, R.id.layout_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.layout_device_name:
                Intent intent = new Intent(this, EditerSensorActivity.class);
                intent.putExtra("devID", "" + galleLorInfo.getDeviceId());
                intent.putExtra("name", "" + galleLorInfo.getName());
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_out_laying:
                startActivityForResult(new Intent(this, OutLayingActivity.class).putExtra("galleLorInfo", galleLorInfo), 2);
                break;
            case R.id.rl_home_laying:
                startActivityForResult(new Intent(this, HomeLayingActivity.class).putExtra("children", new ArrayList<>(galleLorInfo.getChildren())), 2);
                break;
            case R.id.rl_disarm:
                startActivityForResult(new Intent(this, DisarmActivity.class).putExtra("children", new ArrayList<>(galleLorInfo.getChildren())), 2);
                break;
            case R.id.layout_delete:
                showMsgDialog(this);
                break;
        }
    }

    /**
     * 显示删除弹窗
     */
    private void showMsgDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("你确定要删除设备吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Request request = new Request(1073741830, Method.DELETE, "/devices/" + galleLorInfo.getDeviceId(), new HashMap<String, String>());
                        RestClient.getI().doAction(request, HomeMonitoringSettingActivity.this);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onSuccess(int code, String body, int iotpRequestType) {
        Log4A.d(body);
        switch (iotpRequestType) {
            case 1073741830:
                ToastUtil.makeText(this, "删除设备成功", 1.0).show();
                Intent i = new Intent();
                i.putExtra("result", "del");
                setResult(RESULT_OK, i);
                finish();
                break;
            case 1073741828:
                try {
                    galleLorInfo = JsonHelper.parseObject(body, GalleLorInfo.class);
                } catch (JSONException e) {
                    Log4A.e(e);
                }
                break;
        }
    }

    @Override
    public void onError(int code, String error, int iotpRequestType) {
        Log4A.d(error);
        if (iotpRequestType == 1073741830) {
            ToastUtil.makeText(this, "删除设备失败", 1.0).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            galleLorInfo.setName(data.getStringExtra("name"));
            deviceName.setText(galleLorInfo.getName());
        } else if (requestCode == 2) {
            // 布防设置已改到配件和主机上, 重新读取主机
            RestClient.getI().doAction(new Request(1073741828, Method.GET, "devices/" + galleLorInfo.getDeviceId(), null), this);
        }
    }
}
