/*
 * The screen shown after adding a device reads two intent extras. A "wifiType" of 0 shows the
 * added-successfully message, and any other value shows the Wi-Fi reset message. A true "isFence"
 * swaps the finish image for the fence version. The back arrow is hidden, so the finish button
 * closes the screen.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;

public class AddDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.end_device_finsh)
    ImageView endDeviceFinsh;
    @BindView(R.id.textView)
    TextView textView;
    /**
     * Read from the intent before initView, which uses it to pick the finish image; false when the
     * extra is absent.
     */
    private boolean isFence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        ButterKnife.bind(this);
        isFence = getIntent().getBooleanExtra("isFence", false);
        int wifiType = getIntent().getIntExtra("wifiType", 0);
        initView();
        if (wifiType == 0) {
            textView.setText("恭喜您!添加成功!");
        } else {
            textView.setText("WiFi重置成功!");
        }
    }

    private void initView() {
        tvTitle.setText("添加设备");
        tvTitle.setVisibility(View.VISIBLE);
        // The back arrow is hidden; leaving happens through the finish button.
        iv_left.setVisibility(View.GONE);
        if (isFence) {
            endDeviceFinsh.setImageResource(R.mipmap.ic_add_fence_finish);
        }
    }

    @OnClick(R.id.add_device_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_device_finish:
                finish();
                break;
        }
    }
}
