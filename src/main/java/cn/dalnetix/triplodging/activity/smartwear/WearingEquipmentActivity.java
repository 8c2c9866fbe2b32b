/*
 * Entry screen for wearable devices that opens SmartDeviceListActivity with a "dtId" extra chosen
 * by the tapped icon. The activity-recorder icon sends "LC0001", the smart-watch icon sends
 * "SW0001", and the back area only finishes the screen.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;

public class WearingEquipmentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WearingEquipmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wearing_equipment);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.wearing_equipment);
    }

    @OnClick({R.id.rl_left, R.id.iv_activityRecoeder, R.id.iv_smartWatches})
    public void onViewClicked(View view) {
        // Built before the switch so both device branches can reuse it; the back branch never
        // starts it.
        Intent intent = new Intent(this,SmartDeviceListActivity.class);
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_activityRecoeder:
                // The list screen receives this fixed code under the key "dtId"; both branches
                // must use the key that the list screen reads.
                intent.putExtra("dtId","LC0001");
                startActivity(intent);
                break;
            case R.id.iv_smartWatches:
                intent.putExtra("dtId","SW0001");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
