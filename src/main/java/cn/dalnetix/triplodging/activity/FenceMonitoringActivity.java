/*
 * Shows one device's defend state and its event history, loaded page by page. onCreate reads the
 * device id and name from the extras. It then starts the device query and the first events page.
 * Both answers come back through onSuccess and are told apart by eventCode. The arm and disarm
 * buttons send a PUT with the new defendState, and the matching button is highlighted once the
 * server confirms. Scrolling to the last row asks for the next page. The settings screen opens
 * with the parsed device info. If it returns RESULT_OK, this screen passes result 1 up and closes;
 * any other result triggers a new device query.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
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
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.model.Type2Model;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class FenceMonitoringActivity extends BaseActivity implements IMessageProcessor {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.btn_disarm)
    Button btnDisarm;
    /**
     * Read from the "devicename" int extra; getInt gives 0 if the key is missing.
     */
    private int remoteDevId;
    private String remoteDevName;
    private LinearLayoutManager manager;
    private List<HistoryEntity> list;
    private List<HistoryEntity> tempList;
    private GalleLorInfo galleLorInfo;
    /**
     * Set before the PUT is sent, so that onSuccess can copy the value into galleLorInfo.
     */
    private int defendState = 0;//1布防，3撤防
    private FenceEventAdapter adapter;
    /**
     * Offset of the next page; it advances only when a full page of limit rows comes back.
     */
    private int start = 0;
    private int limit = 100;
    /**
     * Updated on every scroll and compared with the item count once scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Blocks repeated page requests while one is in flight; onSuccess for events and onError clear
     * it.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fence_monitoring);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        remoteDevId = b.getInt("devicename");
        remoteDevName = b.getString("name");

        ButterKnife.bind(this);

        ivLeft.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        tempList = new ArrayList<>();
        // The device query and the first events request run together, and their answers may arrive
        // in either order.
        getSingle(remoteDevId);


        initView();
        Log4A.d(remoteDevId);
        getData();
    }

    private void initView() {
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDevice.setLayoutManager(manager);
        // The adapter shares list, which onSuccess rebuilds in place.
        adapter = new FenceEventAdapter(list, R.layout.item_fence_event, Type2Model.type2Model(3));
        rvDevice.setAdapter(adapter);

        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads when scrolling stops with the last row visible, e.g. 100 rows and
                // lastVisibleItem 99 gives 99 + 1 == 100.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    getData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }

        });
    }

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.btn_out, R.id.btn_disarm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                // Settings open only after the device query has been parsed; before that the tap
                // does nothing.
                if (galleLorInfo != null) {
                    Intent intent = new Intent(this, FenceMonitoringSettingActivity.class);
                    intent.putExtra("galleLorInfo", galleLorInfo);
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.btn_out:
                // The requested state is kept so the success handler can show it without a new
                // query.
                defendState = 1;
                modifyF1Name(remoteDevId, 1);
                break;

            case R.id.btn_disarm:
                defendState = 3;
                modifyF1Name(remoteDevId, 3);
                break;
        }
    }

    /**
     * 修改布防状态
     **/
    private void modifyF1Name(int deviceId, int defendState) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("defendState", defendState + "");
        Request request = new Request(1073741831, Method.PUT, "devices/" + deviceId, bodyMap);
        RestClient.getI().doAction(request, this);
    }

    /**
     * 主机查询
     **/
    private void getSingle(int devId) {
        Request request = new Request(1073741828, Method.GET, "devices/" + devId, null);
        RestClient.getI().doAction(request, this);
    }


    public void getData() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("start", start + "");
        bodyMap.put("limit", limit + "");
        bodyMap.put("deviceId", remoteDevId + "");
        Log4A.d(bodyMap);
        Request request = new Request(1073741865, Method.GET, "events", bodyMap);
        RestClient client = RestClient.getI();
        // Set before the request starts, so the scroll listener cannot start a second page request
        // meanwhile.
        isLoading = true;
        client.doAction(request, this);
    }


    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        Log4A.d("successCode:" + successCode + "result:" + result + "eventCode:" + eventCode);
        switch (eventCode) {
            case 1073741828:
                try {
                    galleLorInfo = JsonHelper.parseObject(result, GalleLorInfo.class);
                    // The server's state replaces any value stored locally and drives the button
                    // highlight.
                    defendState = galleLorInfo.getDefendState();
                    intStateView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1073741831:
                // A PUT may succeed before the device query returns, so an empty info object is
                // created to hold the state.
                if (galleLorInfo == null) {
                    galleLorInfo = new GalleLorInfo();
                }
                galleLorInfo.setDefendState(defendState);
                intStateView();
                break;
            case 1073741865:
                isLoading = false;
                List<HistoryEntity> temps = JsonParseUtils.jsonArray2List(result, HistoryEntity.class);
                // The list is rebuilt from all full pages kept so far, plus the new page. Example:
                // start 0 returns 100 rows, so tempList holds 100, start becomes 100 and 100 rows
                // are shown. A later page of 30 rows shows 130 rows but is not kept, so start
                // stays 100. The next load asks for the same range again and replaces those 30
                // rows.
                list.clear();
                if (tempList.size() != 0) {
                    list.addAll(tempList);
                }
                if (temps != null && temps.size() == limit) {
                    tempList.addAll(temps);
                    start += limit;
                }
                list.addAll(temps);
                adapter.notifyDataSetChanged();


                break;
        }

    }

    @Override
    public void onError(int successCode, String result, int eventCode) {
        Log4A.e("successCode:" + successCode + "result:" + result + "eventCode:" + eventCode);
        // Clearing the flag lets the next scroll to the end try the page again.
        isLoading = false;
    }


    private void intStateView() {
        try {
            // Both buttons are first reset to grey with their plain icons; only states 1 and 3
            // then highlight one button, so any other state leaves both grey.
            btnOut.setTextColor(Color.parseColor("#656565"));
            btnOut.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon021, 0, 0);
            btnDisarm.setTextColor(Color.parseColor("#656565"));
            btnDisarm.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon031, 0, 0);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // On RESULT_OK the result is passed up as code 1 and this screen closes. Any other
                // result re-queries the device so the buttons match the server's state.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    this.setResult(1, intent);
                    this.finish();
                } else {
                    getSingle(remoteDevId);
                }
                break;

        }

    }
}
