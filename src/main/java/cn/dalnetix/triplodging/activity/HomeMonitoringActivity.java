/*
 * Shows the account's devices as a horizontally scrolling row of tiles loaded from a REST service,
 * and the row always ends with an "add" tile that opens scanning. getDeviceList starts a
 * TimerUtils and sends a GET. onSuccess and onError tell the responses apart by event code; they
 * stop that timer, rebuild the shared gwList and notify the adapter. Each result is also passed to
 * addDev on a background thread, which turns it into records for FriendUtils. Tapping a tile opens
 * a detail, fence or scan screen with request code 1, and coming back from any of them reloads the
 * list. Further helpers send friend and share requests through the same RestClient callback.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.HomeMonitoringAdapter;
import cn.dalnetix.triplodging.iotpsdk.Fried;
import cn.dalnetix.triplodging.iotpsdk.GalleLor;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.FriendUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.TimerUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;
import com.telvovel.app.util.ComBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeMonitoringActivity extends TokenActivity implements IMessageProcessor {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same instance.
     */
    private List<GalleLor> gwList;
    private HomeMonitoringAdapter adapter;
    /**
     * Cleared in onDestroy so that an auth error arriving after the screen is gone does not start
     * a token request.
     */
    private boolean isGet = true;
    /**
     * The single timer for the current device-list request, or null when none is running.
     */
    private TimerUtils timerUtils;
    /**
     * GUID of the current device-list request, written into the timer's start and stop labels so
     * both log lines can be matched.
     */
    private String ID;
    private String guid;
    /**
     * Created on the main thread when the activity is built, so handleMessage runs on the UI
     * thread and may touch the adapter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 matches the value given to TimerUtils in getDeviceList. It resets the
                // row to just the add tile and drops the timer reference without calling
                // stopTimes.
                case 0:
                    timerUtils = null;
                    if (gwList != null) {
                        gwList.clear();
                    }
                    GalleLor gateWay = new GalleLor();
                    gateWay.setType(111111);
                    gwList.add(gateWay);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private List<Fried> fList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_monitoring);
        // Turned back on for each new instance; onDestroy turns it off.
        isGet = true;
        guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        ButterKnife.bind(this);
        tvTitle.setText("智能安防");
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        // Must exist before intView, because the adapter is built around this very list.
        gwList = new ArrayList<>();
        intView();
        getDeviceList();
    }

    private void intView() {
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is hidden right away and does not wait for the reload; the reply
                // only updates the tiles.
                swipeRefreshWidget.setRefreshing(false);
                refreshList();
            }
        });

        swipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                24,
                                getResources().getDisplayMetrics()));
        adapter = new HomeMonitoringAdapter(gwList, R.layout.activity_home_monitoring_item);
        // setLayoutManager replaces any earlier manager, so the horizontal LinearLayoutManager set
        // below is the one in effect.
        rvDevice.setLayoutManager(new GridLayoutManager(this, 3));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDevice.setLayoutManager(manager);
        rvDevice.setHasFixedSize(true);
        rvDevice.setAdapter(adapter);


        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The tile's type picks the action. Types other than 1, 3 and 111111 do nothing
                // when tapped.
                int type = gwList.get(position).getType();
                switch (type) {
                    case 1://安防
                        Intent intent = new Intent(HomeMonitoringActivity.this, HomeMonitoringInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("devicename", gwList.get(position).getDeviceId());
                        bundle.putString("name", gwList.get(position).getName());
                        intent.putExtras(bundle);
                        // All three branches use request code 1, which onActivityResult answers by
                        // reloading the device list.
                        startActivityForResult(intent, 1);
                        break;
                    case 3:   //电子围栏
                        Intent intent1 = new Intent(HomeMonitoringActivity.this, FenceMonitoringActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("devicename", gwList.get(position).getDeviceId());
                        bundle1.putString("name", gwList.get(position).getName());
                        intent1.putExtras(bundle1);
                        startActivityForResult(intent1, 1);
                        break;
                    // 111111 is the type given to the synthetic tile that every rebuild appends at
                    // the end of gwList.
                    case 111111://添加
                        Intent intent2 = new Intent(HomeMonitoringActivity.this, ScanActivity.class);
                        Bundle bundles = new Bundle();
                        bundles.putInt("type", 0);
                        intent2.putExtras(bundles);
                        startActivityForResult(intent2, 1);
                        break;
                }
            }
        });
    }

    private void refreshList() {
        getDeviceList();
    }

    /**
     * 添加共享
     */
    private void addShare() {
        // Shares the first device in gwList with the first friend in fList. Both lists must
        // already be filled, with fList coming from a getFriend reply.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", fList.get(0).getToUserId());
        params.put("username", fList.get(0).getToUsername());
        list.add(params);
        HashMap<String, Object> param = new HashMap<>();
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().enableComplexMapKeySerialization().create();
        // The list is serialised with Gson and then parsed back, so "friends" goes into the
        // request as a JSONArray. If parsing fails, the key holds null.
        String friends = gson.toJson(list);
        JSONArray jo = null;
        try {
            jo = new JSONArray(friends);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("friends", jo);
        param.put("shareStart", 86200);
        param.put("shareEnd", 86300);
        param.put("shareStartRepeat", 30);
        param.put("shareEndRepeat", 30);
        L.e("friends=" + param.toString());
        // The share helpers all use event code 1073741877, which neither onSuccess nor onError
        // handles, so their replies are only printed.
        Request request = new Request(1073741877, Method.POST, "/devices/" + gwList.get(0).getDeviceId() + "/shares", param);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }

    /**
     * 添加共享接受
     */
    private void addDeviceShare() {
        HashMap<String, String> param = new HashMap<>();
        // Sends an empty PUT to the accept path; the reply comes back through the same callbacks.
        Request request = new Request(1073741877, Method.PUT, "devices/share/check/609/accept", param);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }

    /**
     * 获取共享
     */
    private void getDeviceShare() {
        HashMap<String, String> param = new HashMap<>();
        Request request = new Request(1073741877, Method.GET, "devices/share/checks", param);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }

    /**
     * 添加好友
     */

    private void addFriend() {
        HashMap<String, String> param = new HashMap<>();
        param.put("toUserId", "1305");
        // A success reply for this event code makes onSuccess call aFriend right away.
        Request request = new Request(1073741873, Method.POST, "/friends/request", param);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }

    /**
     * 接受好友
     */

    private void aFriend() {
        HashMap<String, String> param = new HashMap<>();
        Request request = new Request(1073741874, Method.PUT, "/friends/484/accept", param);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }

    /**
     * 获取好友
     */

    private void getFriend() {
        HashMap<String, String> param = new HashMap<>();
        // The reply is handled by onSuccess, which makes a new fList and fills it through
        // parseFriendList.
        Request request = new Request(1073741876, Method.GET, "friends", param);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }

    /**
     * 删除好友
     */

    private void deleFriend() {
        HashMap<String, String> param = new HashMap<>();
        Request request = new Request(1073741875, Method.PUT, "/DELETE/friends/484", param);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }

    /**
     * 获取设备列表
     */
    private void getDeviceList() {
        // Any timer still running is stopped first, so a pull-to-refresh or a return from a child
        // screen never leaves two timers alive.
        if (timerUtils != null) {
            timerUtils.stopTimes();
            timerUtils = null;
        }
        // A fresh GUID for each request, so the log labels of overlapping reloads stay apart.
        ID = Common.getGUID();
        timerUtils = new TimerUtils(handler, 0, 17, " ,ID:" + ID + ", fangfa:/devices");
        // Event code 1073741826 tags this request; onSuccess and onError route its reply by that
        // code.
        Request request = new Request(1073741826, Method.GET, "devices", null);
        RestClient client = RestClient.getI();
        client.doAction(request, this);
    }


    private void parseDeviceList(String jsonData) {
        L.e("jsonData=" + jsonData);
        // The parsed list is kept separate from gwList. Both branches clear gwList; only a
        // non-empty result is copied into it.
        final ArrayList<GalleLor> list = JsonHelper.parseList(jsonData, GalleLor.class);
        if (list.size() != 0) {
            gwList.clear();
            gwList.addAll(list);
        } else {
            gwList.clear();
        }

        // addDev gets the parsed list rather than gwList, so the add tile appended below never
        // shows up among the records it builds.
        new Thread() {

            @Override
            public void run() {
                super.run();
                addDev(list);
            }
        }.start();
        // Appended after the real devices. For example, two devices from the server give a gwList
        // of three, with the add tile at index 2.
        GalleLor gateWay = new GalleLor();
        gateWay.setType(111111);
        gwList.add(gateWay);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        System.out.println("successCode=" + successCode + ",eventCode=" + eventCode + ",result=" + result);

        switch (eventCode) {
            // The timer is stopped before parsing, and its stop label carries the same ID as its
            // start label.
            case 1073741826:
                if (timerUtils != null) {
                    timerUtils.stopTime(" ,ID:" + ID + ", fangfa:/devices, stoptime:" + DateUtil.getCurrentTime());
                    timerUtils = null;
                }
                parseDeviceList(result);
                break;
            // This event code only triggers a reload of the device list.
            case 1073741843:
                getDeviceList();
                break;
            case 1073741873:
                aFriend();
                break;
            case 1073741876:
                // A new list is made for each friend-list reply, so addShare uses only the most
                // recent result.
                fList = new ArrayList<>();
                parseFriendList(result);
                break;
        }
    }

    /**
     * 解析好友列表
     *
     * @param jsonData 获取的数据
     */
    private void parseFriendList(String jsonData) {
        ArrayList<Fried> list = JsonHelper.parseList(jsonData, Fried.class);

        // Both branches clear fList; only a non-empty parse is copied in.
        if (list.size() != 0) {
            fList.clear();
            fList.addAll(list);
        } else {
            fList.clear();
        }

    }

    @Override
    public void onError(int successCode, String result, int eventCode) {
        System.out.println(" result =sss== " + result);
        switch (eventCode) {
            case 1073741826:
                if (timerUtils != null) {
                    timerUtils.stopTime(" ,ID:" + ID + ", fangfa:/devices, stoptime:" + DateUtil.getCurrentTime());
                    timerUtils = null;
                }
                Log4A.json(result);
                // The error body is turned into a map, and its "code" entry is read as a String.
                HashMap<String, Object> transMap = ComBase.getInstance().transHashMap(result);
                String code = (String) transMap.get("code");
                // Codes "1021" and "1005" ask for a new token using the stored mobile number.
                // Nothing happens if that number is empty or the activity has been destroyed; in
                // that case the current tiles stay as they are.
                if ("1021".equals(code) || "1005".equals(code)) {
                    String mobile = SharedPreferencesUtils.getStringSharedPreferences("MOBILE");
                    if (!TextUtils.isEmpty(mobile) && isGet) {
                        getToken(mobile);
                    }
                } else {
                    // For any other code, the row is reduced to the add tile, and addDev is given
                    // an empty list, which makes it record a single placeholder entry.
                    gwList.clear();
                    new Thread() {

                        @Override
                        public void run() {
                            super.run();
                            ArrayList<GalleLor> list = new ArrayList<>();
                            addDev(list);
                        }
                    }.start();
                    GalleLor gateWay = new GalleLor();
                    gateWay.setType(111111);
                    gwList.add(gateWay);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the auth-retry path in onError for replies that arrive after this point.
        isGet = false;
        if (timerUtils != null) {
            timerUtils.stopTimes();
            timerUtils = null;
        }
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left://左箭头
                // onBackPressed runs first, then finish makes sure the activity closes.
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Every child screen is started with code 1, so returning from any of them reloads
            // devices whatever the result code.
            case 1:
                getDeviceList();
                break;
        }
    }


    /**
     * Called off the main thread. It reads only its argument and preferences; it does not touch
     * gwList or the adapter.
     */
    private void addDev(List<GalleLor> list) {
        L.e("list=" + list);
        // This local ID shadows the field, so the GUIDs made here leave the device-list timer's
        // label unchanged.
        String ID;
        String accguid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        List<Map> lists = new ArrayList<>();
        // An empty list still yields one record: a placeholder with device and type "0", empty
        // name and product, and IS_DEPART "1".
        if (list.size() == 0) {
            Map map = new HashMap<>();
            ID = Common.getGUID();
            map.put("ID", ID);
            map.put("ACC_GUID", accguid);
            map.put("DEVICE_ID", "0");
            map.put("DEVICE_PART_ID", "0");
            map.put("PRODUCT_ID", "");
            map.put("DEV_TYPE", "0");
            map.put("DEV_PART_TYPE", "0");
            map.put("DEVICE_NAME", "");
            map.put("DEVICE_LOCATION", "");
            map.put("IS_DEPART", "1");
            lists.add(map);
        } else {
            // One record for each device, each with its own GUID. The device's type fills both
            // DEV_TYPE and DEV_PART_TYPE, and the barcode becomes PRODUCT_ID.
            for (GalleLor galleLor : list) {
                Map map = new HashMap<>();
                ID = Common.getGUID();
                map.put("ID", ID);
                map.put("ACC_GUID", accguid);
                map.put("DEVICE_ID", galleLor.getDeviceId());
                map.put("DEVICE_PART_ID", 0);
                map.put("PRODUCT_ID", galleLor.getBarcode());
                map.put("DEV_TYPE", galleLor.getType());
                map.put("DEV_PART_TYPE", galleLor.getType());
                map.put("DEVICE_NAME", galleLor.getName());
                map.put("DEVICE_LOCATION", "");
                map.put("IS_DEPART", "1");
                lists.add(map);
            }
        }
        // Both branches above add at least one map, so this hand-off to FriendUtils.adddveModel
        // runs whenever the method finishes normally.
        if (lists != null && lists.size() > 0) {
            FriendUtils.adddveModel(lists);
        }
    }

}
