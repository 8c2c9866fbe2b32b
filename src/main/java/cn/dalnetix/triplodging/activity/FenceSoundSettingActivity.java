/*
 * Steps one device's siren volume between 0 and 5, sending each step to the server and changing
 * the displayed value only after a success reply. The device comes from the "device" extra, and
 * the starting volume from its siren volume. Each press sends a PUT holding the target volume,
 * with one request type for down and another for up; onSuccess then moves the local volume by one
 * in that direction. Leaving through the back arrow, the back key or onBackPressed returns result
 * code 1 with the current volume, which the calling screen reads.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.HashMap;

/**
 * 声音设置
 */
public class FenceSoundSettingActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.volume_size)
    TextView volumeSize;

    private GalleLorInfo info;


    /**
     * Holds the last volume the server confirmed; requests carry this value plus or minus one.
     */
    private int volume = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_sound_setting);
        ButterKnife.bind(this);

        info = (GalleLorInfo) getIntent().getSerializableExtra("device");
        // Reads from the "device" extra without a null check, so the extra must be present.
        volume = info.getSirenVolume();
        initView();
    }

    private void initView() {
        tvTitle.setText("声音设置");
        tvTitle.setVisibility(View.VISIBLE);
        volumeSize.setText(volume + "");

    }

    @OnClick({R.id.rl_left, R.id.volume_less, R.id.volume_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // Returns the same result as onBackPressed.
                Intent i = new Intent();
                i.putExtra("volume", volume);
                setResult(1, i);
                finish();
                break;
            case R.id.volume_less:
                // Enforces the 0 to 5 range on the client: pressing down at 0 or up at 5 only
                // shows a toast and sends no request.
                if (volume == 0) {
                    ToastUtil.makeText(this, "音量最小为0", 1.0).show();
                } else {
                    HashMap<String, String> bodyMap = new HashMap<>();
                    // Going from 3 sends {"sirenVolume": "2"} and leaves volume at 3 until
                    // onSuccess subtracts one.
                    bodyMap.put("sirenVolume", (volume - 1) + "");
                    changeVolume(bodyMap, 1073741862);

                }

                break;
            case R.id.volume_add:
                if (volume == 5) {
                    ToastUtil.makeText(this, "音量最大为5", 1.0).show();
                } else {
                    HashMap<String, String> bodyMap = new HashMap<>();
                    bodyMap.put("sirenVolume", (volume + 1) + "");
                    changeVolume(bodyMap, 1073741861);
                }
                break;
        }
    }

    private void changeVolume(HashMap<String, String> bodyMap, int iotp_type) {
        // The path is built from the passed device's ID; the reply returns to onSuccess or onError
        // with the given request type.
        Request request = new Request(iotp_type, Method.PUT, "devices/" + info.getDeviceId(), bodyMap);
        RestClient.getI().doAction(request, this);
    }


    @Override
    public void onSuccess(int code, String body, int iotpRequestType) {
        switch (iotpRequestType) {
            // 1073741862 is the type sent by the down button, so a success subtracts one;
            // 1073741861 comes from the up button and adds one.
            case 1073741862:
                volume = volume - 1;
                changeUI();
                break;
            case 1073741861:
                volume = volume + 1;
                changeUI();
                break;
        }
    }

    private void changeUI() {
        volumeSize.setText(volume + "");
    }

    /**
     * On failure the volume and the display stay as they were, and nothing is shown.
     */
    @Override
    public void onError(int code, String error, int iotpRequestType) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes through onBackPressed so the volume result is set before
        // closing. Repeat events and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("volume", volume);
        setResult(1, i);
        finish();
    }
}
