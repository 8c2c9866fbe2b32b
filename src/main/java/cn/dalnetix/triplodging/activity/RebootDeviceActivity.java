/*
 * Walks the user through resetting a device before Wi-Fi setup. Scan code, fence flag and Wi-Fi
 * type are read from the launching intent. Fence or regular instructions are shown, and tapping
 * the hint swaps them for reset steps with an image. Confirming forwards the same three values to
 * ConnectionWifiActivity for a result. When that screen reports "finish", this one hands the same
 * result to its own caller and closes.
 */
package cn.dalnetix.triplodging.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;

import com.bumptech.glide.Glide;

public class RebootDeviceActivity extends BaseActivity {

    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.connection)
    ImageView connection;
    @BindView(R.id.show_fence)
    TextView showFence;
    @BindView(R.id.reboot_finish)
    Button rebootFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //判断是否是栅栏
    private boolean isFence;

    private String scancode;
    private int wifiType = 0; //2.4兆还是5G的wifi
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reboot_device);
        ButterKnife.bind(this);
        scancode = getIntent().getStringExtra("scancode");
        isFence = getIntent().getBooleanExtra("isFence",false);
        // Defaults to 0 when the caller omits it; the value is only passed through to the next
        // screen.
        wifiType = getIntent().getIntExtra("wifiType",0);

        initView();
    }

    private void initView(){
        tvTitle.setText("初始化设备");
        tvTitle.setVisibility(View.VISIBLE);
        // Both branches show the hint text; only the image, instruction, button label and hint
        // string differ.
        if (isFence){
            connection.setImageResource(R.mipmap.ic_fence_device_big);
            textView.setText("请将设备插上电后等待约5秒,看到紫灯处于快闪状态");
            rebootFinish.setText("我已看到紫灯快闪");
            showFence.setVisibility(View.VISIBLE);
            showFence.setText(R.string.yw_text14);
        }else {
            connection.setImageResource(R.mipmap.ic_device_so_big);
            textView.setText("请将设备插上电后等待约5秒,看到绿灯处于快闪状态");
            rebootFinish.setText("我已看到绿灯快闪");
            showFence.setVisibility(View.VISIBLE);
            showFence.setText(R.string.yw_text15);
        }

    }

    @OnClick({R.id.rl_left, R.id.reboot_finish, R.id.show_fence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // The hint replaces the instructions with reset steps and then hides itself, so it
            // works once per visit.
            case R.id.show_fence:
                if (isFence){
                    textView.setText("请拆下T端底座,然后在R端紫灯处向下划拉");
                    showFence.setVisibility(View.GONE);
                    // The fence case loads an animated GIF, while the other case loads a static
                    // bitmap.
                    Glide.with(this).asGif().load(R.mipmap.ic_fence_gif).into(connection);
                }else {
                    textView.setText("长按盒子顶部的Reset键5秒后松开知道绿灯快闪");
                    showFence.setVisibility(View.GONE);
                    Glide.with(this).asBitmap().load(R.mipmap.ic_reboot_device).into(connection);
                }
                break;
            case R.id.reboot_finish:
                Intent intent = new Intent(this,ConnectionWifiActivity.class);
                intent.putExtra("scancode",scancode);
                intent.putExtra("isFence",isFence);
                intent.putExtra("wifiType",wifiType);
                // Request code 1 must match the case handled in onActivityResult.
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    // Only an exact "finish" result is relayed. A cancel or any other result
                    // leaves this screen open so the user can try again.
                    if (!TextUtils.isEmpty(result) && result.equals("finish")){
                        //将上一个页面也关闭掉
                        Intent intent = new Intent();
                        Bundle bundles = new Bundle();
                        // The same key and value are used so the caller can apply the same
                        // "finish" check.
                        bundles.putString("result","finish");
                        intent.putExtras(bundles);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }
}
