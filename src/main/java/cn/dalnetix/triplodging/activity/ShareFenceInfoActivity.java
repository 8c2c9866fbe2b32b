/*
 * Shows one shared fence device's event history as a paged list and lets the user switch its
 * defend state to 1 (btn_out) or 3 (btn_disarm). onCreate reads the device and mark from the
 * intent, then requests the device details and the first page of events. Every request goes
 * through RestClient with this activity as the callback, and onSuccess dispatches on the event
 * code each Request was built with. defendState is shared between the button clicks, the detail
 * and PUT responses, and intStateView, which highlights the button matching it.
 */
package cn.dalnetix.triplodging.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.FenceEventAdapter;
import cn.dalnetix.triplodging.entity.HistoryEntity;
import cn.dalnetix.triplodging.iotpsdk.GalleLor;
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.model.Type2Model;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.ToastUtil;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ShareFenceInfoActivity extends BaseActivity implements IMessageProcessor {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.btn_disarm)
    Button btnDisarm;
    /**
     * Offset of the next events request. It advances by limit only after a full page arrives.
     */
    private int start = 0;
    private int limit = 100;//每次获取数量
    private FenceEventAdapter adapter;
    private List<HistoryEntity> list;
    /**
     * Holds every full page received so far. list is rebuilt from it on each events response.
     */
    private List<HistoryEntity> tempList;
    private GalleLor device;
    private LinearLayoutManager manager;
    private int lastVisibleItem;
    private boolean isLoading = false;
    private int remoteDevId;
    private String remoteDevName;
    private int defendState = 0;
    private GalleLorInfo galleLorInfo;
    /**
     * Defaults to -1 when the extra is absent. The value 2 blocks both state buttons.
     */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fence_info);
        ButterKnife.bind(this);
        // The device extra is required: without it, getDeviceId on the next lines is called on
        // null.
        device = (GalleLor) getIntent().getSerializableExtra("GalleLor");
        mark = getIntent().getIntExtra("mark", -1);
        remoteDevId = device.getDeviceId();
        remoteDevName = device.getName();
        ivLeft.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        tempList = new ArrayList<>();
        initView();
        // The details request and the events request run independently, and their replies are told
        // apart by event code in onSuccess.
        getSingle(remoteDevId);
        Log4A.d(remoteDevId);
        getData();
    }

    private void initView() {
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDevice.setLayoutManager(manager);
        adapter = new FenceEventAdapter(list, R.layout.item_fence_event, Type2Model.type2Model(3));
        rvDevice.setAdapter(adapter);
        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last row visible and no request in
                // flight. For example, with 100 rows, a last visible position of 99 gives 99 + 1
                // == 100.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });

    }

    @OnClick({R.id.rl_left, R.id.btn_out, R.id.btn_disarm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_out:

                // With mark 2 the user only sees a toast and no request is sent.
                if (mark == 2) {
                    ToastUtil.makeText(this, "好友未开启操作权限", 1.0).show();
                    break;
                }
                // Set before the request because the 1073741831 success case applies this value,
                // not anything read from the response.
                defendState = 1;
                modifyF1Name(remoteDevId, 1);

                break;
            case R.id.btn_disarm:
                if (mark == 2) {
                    ToastUtil.makeText(this, "好友未开启操作权限", 1.0).show();
                    break;
                }
                defendState = 3;

                modifyF1Name(remoteDevId, 3);

                break;

        }
    }

    /**
     * 修改设备布防状态
     */
    private void modifyF1Name(int f1Id, int states) {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("defendState", "" + states);
        // The state goes in the body as a string. The event code routes the reply to the matching
        // onSuccess case.
        Request request = new Request(1073741831, Method.PUT, "devices/" + f1Id, bodyMap);
        RestClient.getI().doAction(request, this);
    }

    /**
     * 获取单个设备详情信息
     */
    private void getSingle(int f1Id) {

        Request request = new Request(1073741828, Method.GET, "devices/" + f1Id, null);
        RestClient.getI().doAction(request, this);

    }

    public void getData() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("start", "" + start);
        bodyMap.put("limit", "" + limit);
        bodyMap.put("deviceId", "" + remoteDevId);

        Request request = new Request(1073741865, Method.GET, "events", bodyMap);
        RestClient client = RestClient.getI();
        // Set before sending so that scroll events during the request cannot start another fetch.
        // It is cleared in onSuccess for this code or in onError.
        isLoading = true;
        client.doAction(request, this);
    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {

        switch (eventCode) {
            case 1073741865:
                isLoading = false;
                //处理接口返回的数据
                List<HistoryEntity> temp = JsonParseUtils.jsonArray2List(result, HistoryEntity.class);
                // The list is rebuilt as the stored full pages plus this response. With limit 100:
                // a first reply of 100 fills tempList and moves start to 100; a second reply of 40
                // gives 100 + 40 rows with start still 100. Scrolling to the end again refetches
                // offset 100 and replaces those 40 rather than duplicating them.
                list.clear();
                if (tempList.size() != 0) {
                    list.addAll(tempList);
                }

                if (temp != null && temp.size() == limit) {
                    tempList.addAll(temp);
                    //更新偏移位置
                    start += limit;
                }

                // A null parse result leaves only the stored full pages on screen.
                if (temp != null) {
                    list.addAll(temp);
                }
                adapter.notifyDataSetChanged();

                break;
            case 1073741828:
                try {
                    // On a JSONException the trace is printed and neither defendState nor the
                    // buttons change.
                    galleLorInfo = JsonHelper.parseObject(result, GalleLorInfo.class);
                    defendState = galleLorInfo.getDefendState();
                    intStateView();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1073741831:
                // galleLorInfo can still be null here if the details reply has not been parsed
                // yet, so an empty one is created to hold the new state.
                if (galleLorInfo == null) {
                    galleLorInfo = new GalleLorInfo();
                }
                galleLorInfo.setDefendState(defendState);
                intStateView();
                break;
        }

    }

    @Override
    public void onError(int errorCode, String message, int eventCode) {
        // Runs for any event code and only clears the loading flag, which allows another
        // scroll-triggered fetch.
        isLoading = false;
    }

    private void intStateView() {
        try {
            // Both buttons are first reset to grey with their plain icons. Then only the one
            // matching defendState is turned red; any other state leaves both reset.
            btnOut.setTextColor(Color.parseColor("#656565"));
            btnOut.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon021, 0, 0);
            btnDisarm.setTextColor(Color.parseColor("#656565"));
            btnDisarm.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon031, 0, 0);
            // Any exception in the highlighting, including from the galleLorInfo call under case
            // 3, is caught and ignored.
            switch (defendState) {

                case 1:
                    btnOut.setTextColor(Color.parseColor("#c62120"));
                    btnOut.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon022, 0, 0);
                    break;
                case 3:
                    System.out.println("galleLorInfo.getDefendState()=" + galleLorInfo.getDefendState());
                    btnDisarm.setTextColor(Color.parseColor("#c62120"));
                    btnDisarm.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon032, 0, 0);
                    break;
            }
        } catch (Exception e) {

        }

    }

}
