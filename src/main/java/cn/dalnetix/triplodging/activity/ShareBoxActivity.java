/*
 * Shows a shared device's parts and arming state, and lets the user mute the alarm or switch
 * between out, home and disarmed modes. upDateUI receives a device list and asks for the first
 * device's details with GET devices/<id>. The parsed GalleLorInfo then supplies the part list and
 * the defendState that drive the button styles. Mode buttons are blocked when mark is 2, and
 * otherwise send a PUT whose confirmation in onSuccess stores the new state.
 */
package cn.dalnetix.triplodging.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.HomeMonitoringInfoAdapter;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.iotpsdk.GalleLor;
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ShareBoxActivity extends BaseShareDeviceActivity {


    private HomeMonitoringInfoAdapter adapter;
    private String remoteDevName = "";
    /**
     * 1 is out, 2 is home and 3 is disarmed, as intStateView draws them. It is set before the PUT
     * is sent, and onSuccess then copies it into galleLorInfo.
     */
    private int defendState = 0;

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;

    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.btn_disarm)
    Button btnDisarm;
    @BindView(R.id.btn_home)
    Button btnHome;
    /**
     * Last parsed device details; null until the first device response arrives.
     */
    GalleLorInfo galleLorInfo;
    private List<Children> pList;
    private int remoteDevId;
    private int positions = -1;
    private boolean isShow = false;
    private String barcode = "";
    private boolean isModDevice = true;
    @BindView(R.id.img_xj)
    ImageView imgXj;
    private String guid;

    private String ID;
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_box);
        ButterKnife.bind(this);
        ButterKnife.bind(this);

        ivLeft.setVisibility(View.VISIBLE);
        pList = new ArrayList<Children>();
        intView();


    }

    @Override
    void upDateUI(List<GalleLor> list) {


        if (!list.isEmpty()) {
            GalleLor galleLor = list.get(0);
            remoteDevId = galleLor.getDeviceId();
            getSingle(remoteDevId);
        }
    }

    private void intView() {

        adapter = new HomeMonitoringInfoAdapter(this, pList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDevice.setLayoutManager(layoutManager);
        rvDevice.setAdapter(adapter);


    }

    /**
     * 获取listpart
     */
    private void getSingle(int t1Id) {
        // The reply is handled under this event code in onSuccess, which parses it and refreshes
        // both the part list and the mode buttons.
        Request request = new Request(1073741828,
                Method.GET, "devices/" + t1Id, null);
        RestClient.getI().doAction(request, ShareBoxActivity.this);
    }


    @OnClick({R.id.rl_left, R.id.img_xj, R.id.btn_out, R.id.btn_disarm, R.id.btn_home})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.img_xj://  警报器静音
                deviceMute();
                break;
            case R.id.btn_out: // 外出模式
                // A mark of 2 shows a toast and returns before any state change or request. The
                // same check guards all three mode buttons.
                if (mark == 2) {
                    ToastUtil.makeText(this, "好友未开启操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                defendState = 1;
                modifyT1Name(remoteDevId, 1);

                break;
            case R.id.btn_disarm://解除布防
                if (mark == 2) {
                    ToastUtil.makeText(this, "好友未开启操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                defendState = 3;

                modifyT1Name(remoteDevId, 3);

                break;
            case R.id.btn_home: // 居家模式
                if (mark == 2) {
                    ToastUtil.makeText(this, "好友未开启操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                defendState = 2;
                modifyT1Name(remoteDevId, 2);

                break;
        }

    }


    /**
     * POST to the device's mute path with an empty body map.
     */
    private void deviceMute() {
        HashMap<String, String> param = new HashMap<String, String>();
        Request request = new Request(1073741844,
                Method.POST, "/devices/" + remoteDevId + "/mute", param);
        RestClient.getI().doAction(request, ShareBoxActivity.this);
    }


    /**
     * 修改布防状态
     *
     * @param id
     */
    private void modifyT1Name(int id, int state) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("defendState", (state + ""));
        Request request = new Request(1073741831,
                Method.PUT, "devices/" + id, bodyMap);
        RestClient.getI().doAction(request, ShareBoxActivity.this);
    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        // Every result goes to the base class first; this class then handles only the two event
        // codes it sends itself.
        super.onSuccess(successCode, result, eventCode);
        switch (eventCode) {
            case 1073741828: // 设备信息
                try {
                    // A JSONException is printed, and pList and the buttons keep their previous
                    // contents.
                    galleLorInfo = JsonHelper.parseObject(result, GalleLorInfo.class);
                    defendState = galleLorInfo.getDefendState();

                    System.out.println("getChildren=" + galleLorInfo.getChildren());
                    intStateView();
                    List<Children> childList = galleLorInfo.getChildren();
                    // A null or empty child list clears pList, so no parts from an earlier device
                    // stay on screen.
                    if (childList != null && childList.size() != 0) {
                        pList.clear();
                        pList.addAll(galleLorInfo.getChildren());
                        adapter.notifyDataSetChanged();
                    } else {
                        pList.clear();
                        adapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }

                break;
            case 1073741831: // 布防状态已修改
                // Commits the state set before the request; intStateView then redraws even if no
                // device details have been loaded yet.
                if (galleLorInfo != null) {
                    galleLorInfo.setDefendState(defendState);
                }
                intStateView();
                break;
        }
    }

    @Override
    public void onError(int successCode, String result, int eventCode) {

        super.onError(successCode, result, eventCode);
    }

    /**
     * Resets all three buttons to grey with their idle icons, then marks only the button matching
     * defendState in red. Any value other than 1, 2 or 3 leaves all three grey.
     */
    private void intStateView() {
        btnOut.setTextColor(Color.parseColor("#656565"));
        btnOut.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon021, 0, 0);
        btnHome.setTextColor(Color.parseColor("#656565"));
        btnHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon011, 0, 0);
        btnDisarm.setTextColor(Color.parseColor("#656565"));
        btnDisarm.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon031, 0, 0);
        switch (defendState) {

            case 1://  外出布防
                btnOut.setTextColor(Color.parseColor("#c62120"));
                btnOut.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon022, 0, 0);
                break;
            case 2://  居家布防
                btnHome.setTextColor(Color.parseColor("#c62120"));
                btnHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon012, 0, 0);
                break;
            case 3: // 解除布防
                if (galleLorInfo != null) {
                    System.out.println("galleLorInfo.getDefendState()=" + galleLorInfo.getDefendState());
                }

                btnDisarm.setTextColor(Color.parseColor("#c62120"));
                btnDisarm.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon032, 0, 0);
                break;
        }
    }


}
