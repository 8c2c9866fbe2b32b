/*
 * Shows one device, whose id and name come from the launching intent, together with its list of
 * parts, and lets the user change its defend state, mute it, delete parts, open its settings or
 * scan to add a part. Each request goes through RestClient with an event code, and the reply comes
 * back to onSuccess or onError, which switch on that code. Before most requests, startTime arms a
 * TimerUtils watchdog tied to the handler; stopTime cancels it when a reply arrives, and if it
 * fires first a network-error toast is shown. A device fetch refills pList, which the adapter
 * shares, and when isModDevice is set it also hands the parts to FriendUtils on a worker thread.
 */
package cn.dalnetix.triplodging.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.HomeMonitoringInfoAdapter;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.iotpsdk.JsonHelper;
import cn.dalnetix.triplodging.listener.OnItemClickListener;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.FriendUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.TimerUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.ItemRemoveRecyclerView;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;
import com.telvovel.app.util.ComBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implementing IMessageProcessor lets each RestClient.doAction(request, this) deliver its reply to
 * onSuccess or onError, tagged with the event code given to the Request.
 */
public class HomeMonitoringInfoActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.img_gl)
    ImageView imgGl;
    @BindView(R.id.rv_device)
    ItemRemoveRecyclerView rvDevice;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.btn_disarm)
    Button btnDisarm;
    @BindView(R.id.btn_home)
    Button btnHome;
    @BindView(R.id.rl_show)
    RelativeLayout rlShow;
    /**
     * The adapter is built on this same list instance, so refreshes clear and refill it in place;
     * where it is replaced, intView rebuilds the adapter right after.
     */
    private List<Children> pList;
    private HomeMonitoringInfoAdapter adapter;
    /**
     * Stays null until the first device fetch parses; the settings click does nothing until then.
     */
    GalleLorInfo galleLorInfo;
    private String remoteDevName = "";
    private int remoteDevId;
    /**
     * 1, 2 and 3 match the out, home and disarm buttons in onViewClicked; 0 at start leaves all
     * three buttons grey in intStateView.
     */
    private int defendState = 0;
    /**
     * Index of the row whose delete is pending; the delete reply reads it to build its log path
     * and to remove that row.
     */
    private int positions = -1;
    private TimerUtils timerUtils;
    private boolean isShow = false;
    /**
     * Scan result; while non-empty, the next device fetch shows the hint layout for the matching
     * part and then clears it.
     */
    private String barcode = "";
    /**
     * When true, the next successful device fetch passes the parts to addDev. It starts true so
     * the first load does this; pull-to-refresh, the broadcast and the hint's success button set
     * it false, and returning from scan, settings or sensor settings sets it true.
     */
    private boolean isModDevice = true;
    private String guid;
    private LocalBroadcastManager broadcastManager;
    private msgChangeReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * GUID of the request being timed, shared by startTime and stopTime so both log lines carry
     * the same id.
     */
    private String ID;
    /**
     * startTime gives this handler to TimerUtils with 0 as the message code; case 0 drops the
     * timer reference so a later stopTime won't stop it a second time, then shows the
     * network-error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    timerUtils = null;
                    ToastUtil.makeText(HomeMonitoringInfoActivity.this, "网络异常，请检查", 1.0).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_monitoring_info);
        guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        Intent intent = getIntent();
        // The extras must be present: a null bundle would throw at the next line, and the int
        // "devicename" is used as the device id for every request.
        Bundle bundle = intent.getExtras();
        remoteDevId = bundle.getInt("devicename");
        remoteDevName = bundle.getString("name");
        // Views are null until bound, so binding has to come before any use of ivLeft or intView.
        ButterKnife.bind(this);

        ivLeft.setVisibility(View.VISIBLE);
        pList = new ArrayList<>();
        // The adapter is created before getSingle so it exists when the reply fills pList.
        intView();
        getSingle(remoteDevId);
        registerReceiver();
    }

    /**
     * Resets all three buttons to grey with their plain icons, then highlights only the one
     * matching defendState; a value outside 1 to 3 leaves all grey.
     */
    private void intStateView() {
        btnOut.setTextColor(Color.parseColor("#656565"));
        btnOut.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon021, 0, 0);

        btnHome.setTextColor(Color.parseColor("#656565"));
        btnHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon011, 0, 0);

        btnDisarm.setTextColor(Color.parseColor("#656565"));
        btnDisarm.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon031, 0, 0);

        switch (defendState) {
            case 1:
                btnOut.setTextColor(Color.parseColor("#c62120"));
                btnOut.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon022, 0, 0);
                break;

            case 2:
                btnHome.setTextColor(Color.parseColor("#c62120"));
                btnHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon012, 0, 0);
                break;

            case 3:
                if (galleLorInfo != null) {
                    // Only logs the stored state; the highlight itself follows the field
                    // defendState.
                    System.out.println("galleLorInfo.getDefendState()=" + galleLorInfo.getDefendState());
                }
                btnDisarm.setTextColor(Color.parseColor("#c62120"));
                btnDisarm.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon032, 0, 0);
                break;
        }

    }

    /**
     * Can run again from the hint layout's success button, which then gives the new pList a new
     * adapter and item listener.
     */
    private void intView() {
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once and does not wait for the reply; isModDevice false
                // keeps a pull-to-refresh from passing parts to FriendUtils.
                swipeRefreshWidget.setRefreshing(false);
                isModDevice = false;
                refreshList();
            }
        });

        // Converts 24dp to pixels for the current screen density before setting the spinner end
        // offset.
        swipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));

        adapter = new HomeMonitoringInfoAdapter(this, pList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDevice.setLayoutManager(manager);
        rvDevice.setAdapter(adapter);
        rvDevice.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An offline part opens the pairing hint for its type; an online one opens
                // SensorSettingActivity with request code 3, and any return from it reloads the
                // device.
                boolean offNet = pList.get(position).isOffNet();
                if (offNet) {
                    int type = pList.get(position).getType();
                    showLayout(type);

                } else {
                    Children children = pList.get(position);
                    Intent intent = new Intent(HomeMonitoringInfoActivity.this, SensorSettingActivity.class);
                    intent.putExtra("children", children);
                    startActivityForResult(intent, 3);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Remembered so the delete reply knows which row it refers to.
                positions = position;
                showMsgDialog(HomeMonitoringInfoActivity.this, pList.get(position).getDevicePartId());
            }
        });

    }

    private void refreshList() {
        getSingle(remoteDevId);
    }

    //查询子设备
    private void getSingle(int t1Id) {
        // Arms a watchdog with 17 as its time argument, then asks for the device; the reply's
        // event code selects the first case in onSuccess or onError.
        startTime(", fangfa:/devices/" + t1Id, 17);
        Request request = new Request(1073741828, Method.GET, "devices/" + t1Id, null);
        RestClient.getI().doAction(request, this);
    }

    //查询配件
    private void getParts(int t1Id) {
        // The device id goes into the body map as a string.
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("deviceId", "" + t1Id);
        Request request = new Request(1073741832, Method.GET, "parts/", bodyMap);
        RestClient.getI().doAction(request, this);
    }

    //查询配件详情
    private void getPartsInfo(int pId) {
        Request request = new Request(1073741846, Method.GET, "parts/" + pId, null);
        RestClient.getI().doAction(request, this);
    }

    //删除T1配件
    private void deletParts(int pId) {
        // The reply removes the row at positions, so positions has to be set before this is
        // called.
        startTime(", fangfa:/parts/" + pId, 7);
        Request request = new Request(1073741847, Method.DELETE, "parts/" + pId, null);
        RestClient.getI().doAction(request, this);
    }

    //修改T1布防状态
    private void modifyT1Name(int t1Id, int states) {
        // Sends only defendState in the PUT body; callers pass 1, 2 or 3 and have already stored
        // it in the field, which the success case redraws.
        startTime(", fangfa:/devices/" + t1Id, 7);
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("defendState", "" + states);
        Request request = new Request(1073741831, Method.PUT, "devices/" + t1Id, bodyMap);
        RestClient.getI().doAction(request, this);
    }

    private void deviceMute() {
        startTime(", fangfa:/devices/" + remoteDevId + "/mute", 7);
        HashMap<String, String> param = new HashMap<String, String>();
        // Sends an empty parameter map; only the path carries the device id.
        Request request = new Request(1073741844, Method.POST, "/devices/" + remoteDevId + "/mute", param);
        RestClient.getI().doAction(request, this);
    }

    private void deviceZigBee() {
        startTime(", fangfa:/devices/" + remoteDevId + "/intonet", 7);
        HashMap<String, String> param = new HashMap<String, String>();
        // allowTime is fixed at 255 and sent as a string.
        param.put("allowTime", "255");
        Request request = new Request(1073741848, Method.PUT, "/devices/" + remoteDevId + "/intonet", param);
        RestClient.getI().doAction(request, this);
    }

    private void devicesoftresetzb() {
        startTime(", fangfa:/devices/" + remoteDevId + "/softresetzb", 7);
        HashMap<String, String> param = new HashMap<String, String>();
        // On success this request chains straight into deviceZigBee.
        Request request = new Request(1073741857, Method.PUT, "/devices/" + remoteDevId + "/softresetzb", param);
        RestClient.getI().doAction(request, this);
    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        // val holds the request path for the stopTime log; an unknown event code leaves it empty,
        // and stopTime still cancels any pending timer.
        String val = "";
        L.e("successCode=" + successCode + ",result=" + result);
        switch (eventCode) {
            case 1073741828:
                try {
                    val = "/devices/" + remoteDevId;
                    // Stops the watchdog with its own log line and nulls it, so the stopTime(val)
                    // at the end of the method finds nothing left to stop for this event.
                    if (timerUtils != null) {
                        timerUtils.stopTime(", fangfa:/devices/" + remoteDevId + ", stoptime:" + DateUtil.getCurrentTime());
                        timerUtils = null;
                    }
                    // If parsing throws JSONException, pList and the buttons keep their previous
                    // contents.
                    galleLorInfo = JsonHelper.parseObject(result, GalleLorInfo.class);
                    defendState = galleLorInfo.getDefendState();
                    System.out.println("getChildren=" + galleLorInfo.getChildren());
                    intStateView();
                    List<Children> list = galleLorInfo.getChildren();
                    // A null or empty children list still clears the rows, so parts removed on the
                    // server disappear from the screen.
                    if (null != list && list.size() != 0) {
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

                // Only a row whose barcode matches sets type; other rows pass 0, which showLayout
                // ignores. For example, a scan that matches a row of type 49 shows the door-window
                // hint, and the rest do nothing.
                if (!TextUtils.isEmpty(barcode)) {
                    for (int i = 0; i < pList.size(); i++) {
                        int type = 0;
                        if (pList.get(i).getBarcode().equals(barcode)) {
                            type = pList.get(i).getType();
                        }
                        showLayout(type);
                    }
                    isShow = false;
                    barcode = "";
                }

                // addDev runs on a worker thread so building and passing the maps does not block
                // the UI thread.
                if (isModDevice) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            addDev(pList);
                        }
                    }.start();
                }

                break;
            case 1073741847:
                // The path is built before removeItem, while positions still points at the deleted
                // part.
                val = "/parts/" + pList.get(positions).getDevicePartId();
                adapter.removeItem(positions);
                ToastUtil.makeText(this, "删除配件成功", 1.0).show();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        addDev(pList);
                    }
                }.start();
                break;
            case 1073741844:
                val = "/devices/" + remoteDevId + "/mute";
                System.out.println("ok");
                break;
            case 1073741831:
                val = "/devices/" + remoteDevId;
                // Confirms the state set by the button click into the cached info, so settings
                // opened later receive it.
                if (galleLorInfo != null) {
                    galleLorInfo.setDefendState(defendState);
                }
                intStateView();
                break;
            case 1073741848:
                val = "/devices/" + remoteDevId + "/intonet";
                System.out.println("ok");
                break;
            case 1073741857:
                val = "/devices/" + remoteDevId + "/softresetzb";
                // After a soft reset succeeds, the network-join request is sent.
                deviceZigBee();
                break;
        }
        stopTime(val);
    }


    @Override
    public void onError(int successCode, String result, int eventCode) {
        String val = "";
        // Mirrors onSuccess: each case sets val for the closing stopTime and shows any message for
        // that request.
        switch (eventCode) {
            case 1073741828:
                val = "/devices/" + remoteDevId;
                ToastUtil.makeText(this, "页面超时,请重新加载", 1.0).show();
                break;

            case 1073741847:
                val = "/parts/" + pList.get(positions).getDevicePartId();
                // The error body is turned into a map; code "2007" gets its own message, and any
                // other code gets the generic delete failure.
                HashMap<String, String> map = ComBase.getInstance().transHashMap(result);
                String code = map.get("code");
                if ("2007".equals(code)) {
                    String s = "设备已离线离线";
                    ToastUtil.makeText(this, s, 1.0).show();
                } else {
                    ToastUtil.makeText(this, "删除配件失败", 1.0).show();
                }
                break;
            case 1073741844:
                val = "/devices/" + remoteDevId + "/mute";
                HashMap<String, String> map1 = ComBase.getInstance().transHashMap(result);
                String code1 = map1.get("code");
                if ("2007".equals(code1)) {
                    String s = "设备已离线离线";
                    ToastUtil.makeText(this, s, 1.0).show();
                }
                break;
            case 1073741831:
                val = "/devices/" + remoteDevId;
                HashMap<String, String> map2 = ComBase.getInstance().transHashMap(result);
                String code2 = map2.get("code");
                String value = "";
                // "2003" and "2007" each have a message; any other code leaves value empty for the
                // toast.
                if ("2003".equals(code2)) {
                    value = "不允许修改共享设备";
                } else if ("2007".equals(code2)) {
                    value = "设备已离线离线";
                }
                ToastUtil.makeText(this, value, 1.0).show();
                break;
            case 1073741848:
                val = "/devices/" + remoteDevId + "/intonet";
                break;
            case 1073741857:
                val = "/devices/" + remoteDevId + "/softresetzb";
                break;
        }

        stopTime(val);
    }


    /**
     * The defend buttons store the new state before sending it, so the success case can redraw
     * without waiting for a fresh fetch.
     */
    @OnClick({R.id.btn_home, R.id.btn_out, R.id.btn_disarm, R.id.rl_add, R.id.img_setting, R.id.img_xj, R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                finish();
                break;

            case R.id.img_setting:
                if (galleLorInfo != null) {
                    Intent intent = new Intent(HomeMonitoringInfoActivity.this, HomeMonitoringSettingActivity.class);
                    intent.putExtra("galleLorInfo", galleLorInfo);
                    startActivityForResult(intent, 2);

                }
                break;
            case R.id.img_xj:
                deviceMute();
                break;

            case R.id.btn_out:
                defendState = 1;
                modifyT1Name(remoteDevId, 1);
                break;

            case R.id.btn_disarm:
                defendState = 3;
                modifyT1Name(remoteDevId, 3);
                break;

            case R.id.rl_add:
                // Scan is started with request code 1 and given the device id and type 1; its
                // result drives the barcode hint.
                Intent intent = new Intent(HomeMonitoringInfoActivity.this, ScanActivity.class);
                Bundle bundles = new Bundle();
                bundles.putInt("remoteDevId", remoteDevId);
                bundles.putInt("type", 1);
                intent.putExtras(bundles);
                startActivityForResult(intent, 1);
                break;

            case R.id.btn_home:
                defendState = 2;
                modifyT1Name(remoteDevId, 2);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the result intent has to carry extras, or this line throws.
                    String result = data.getExtras().getString("result");
                    isShow = true;
                    barcode = result;
                    isModDevice = true;
                    getSingle(remoteDevId);
                }
                break;
            case 2:
                // Settings returning OK with "del" closes this screen; OK with anything else does
                // nothing, and any other result code reloads the device with isModDevice set.
                if (resultCode == RESULT_OK) {
                    String result = data.getExtras().getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        if (result.equals("del")) {
                            finish();
                        }
                    }
                } else {
                    isModDevice = true;
                    getSingle(remoteDevId);
                }
                break;

            case 3:
                // Any return from sensor settings, whatever the result code, reloads the device
                // and passes its parts to addDev.
                isModDevice = true;
                getSingle(remoteDevId);
                break;
        }
    }

    //在rlShow中显示配件提示布局
    private void showLyaout(int laytout) {
        // Each call clears rlShow before inflating, so only one hint is shown at a time.
        rlShow.setVisibility(View.VISIBLE);
        if (rlShow != null) {
            rlShow.removeAllViews();
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The inflated layout must contain img_colse, btn_sucess and tv_zigBee, or setting their
        // listeners throws.
        View view = LayoutInflater.from(this).inflate(laytout, null);
        view.setLayoutParams(lp);
        ImageView imgColse = (ImageView) view.findViewById(R.id.img_colse);
        TextView tv_zigBee = (TextView) view.findViewById(R.id.tv_zigBee);
        Button btnSucess = (Button) view.findViewById(R.id.btn_sucess);
        imgColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlShow.setVisibility(View.GONE);
            }
        });
        btnSucess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlShow.setVisibility(View.GONE);
                // A fresh list is needed here because intView then builds a new adapter around it;
                // the reload skips addDev.
                pList = new ArrayList<>();
                isModDevice = false;
                intView();
                getSingle(remoteDevId);
            }
        });
        tv_zigBee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the user resend the network-join request from the hint without leaving it.
                deviceZigBee();
            }
        });
        rlShow.addView(view);
    }

    /**
     * Maps a part type to its pairing-hint layout; decimal and hex cases are the same codes addDev
     * names, for example 49 is 0x31 and 115 is 0x73. Types without a case, including 0, show
     * nothing.
     */
    private void showLayout(int type) {
        switch (type) {
            case 49://门窗开关
                showLyaout(R.layout.activity_img_mc);
                break;
            case 65://天然气
                showLyaout(R.layout.activity_img_tr);
                break;
            case 81://无线烟感传感器
                showLyaout(R.layout.activity_img_yw);
                break;
            case 115://水浸
                showLyaout(R.layout.activity_img_sj);
                break;
            case 0x91://安防遥控器子配件
                showLyaout(R.layout.activity_img_control);
                break;
            case 0x92:
                showLyaout(R.layout.activity_img_button);
                break;
            case 0x95://无线警号
                showLyaout(R.layout.activity_img_wxbj);
                break;
        }
    }

    /**
     * Builds one map per part, each with a fresh GUID and the account GUID from preferences, for
     * FriendUtils.adddveModel. An empty list still sends a single row with zero ids and empty
     * names, so lists always has at least one entry.
     */
    private void addDev(List<Children> list) {
        String accguid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        List<Map> lists = new ArrayList<Map>();
        if (list.size() == 0) {
            Map map = new HashMap<String, String>();
            map.put("ID", Common.getGUID());
            map.put("ACC_GUID", accguid);
            map.put("DEVICE_ID", "0");
            map.put("DEVICE_PART_ID", "0");
            map.put("PRODUCT_ID", "");
            map.put("DEV_TYPE", "0");
            map.put("DEV_PART_TYPE", "0");
            map.put("DEVICE_NAME", "");
            map.put("DEVICE_LOCATION", "");
            map.put("IS_DEPART", "2");
            lists.add(map);
        } else {
            for (Children children : list) {
                String devName = children.getName();
                // A default name is filled in only when the part has none, and only for these five
                // types; 0x91 and 0x92 keep whatever name they have.
                switch (children.getType()) {
                    case 0x31:
                        if (TextUtils.isEmpty(devName)) {
                            devName = "门窗开关传感器";
                        }
                        break;
                    case 0x41:
                        if (TextUtils.isEmpty(devName)) {
                            devName = "天然气报警设备";
                        }
                        break;
                    case 0x51:
                        if (TextUtils.isEmpty(devName)) {
                            devName = "无线烟雾传感器";
                        }
                        break;
                    case 0x73:
                        if (TextUtils.isEmpty(devName)) {
                            devName = "无线水浸传感器";
                        }
                        break;
                    case 149: // 0x95
                        if (TextUtils.isEmpty(devName)) {
                            devName = "无线警号控制";
                        }
                        break;
                }
                Map map = new HashMap<String, String>();
                map.put("ID", Common.getGUID());
                map.put("ACC_GUID", accguid);
                map.put("DEVICE_ID", children.getDeviceId());
                map.put("DEVICE_PART_ID", children.getDevicePartId());
                map.put("PRODUCT_ID", children.getBarcode());
                map.put("DEV_TYPE", children.getDeviceType());
                // Values are stored as the getters return them; only the empty-list branch stores
                // plain strings.
                map.put("DEV_PART_TYPE", children.getType());
                map.put("DEVICE_NAME", devName);
                map.put("DEVICE_LOCATION", children.getLocation());
                map.put("IS_DEPART", "2");
                lists.add(map);
            }
        }

        if (lists != null && lists.size() > 0) {
            FriendUtils.adddveModel(lists);
        }
    }


    private void registerReceiver() {
        // Local broadcasts stay within this app process; onDestroy unregisters the receiver.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dalnetix.triplodging.sbmsg");
        receiver = new msgChangeReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);
    }


    /**
     * Any "sbmsg" broadcast reloads the device without passing parts to addDev.
     */
    class msgChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.dalnetix.triplodging.sbmsg")) {
                isModDevice = false;
                getSingle(remoteDevId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed and any pending watchdog is stopped with stopTimes, so neither
        // is left running after the screen is destroyed.
        super.onDestroy();
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        if (timerUtils != null) {
            timerUtils.stopTimes();
            timerUtils = null;
        }
    }

    /**
     * 提示消息对话框
     *
     * @param context
     * @param PId     要删除的配件ID
     */
    private void showMsgDialog(Context context, final int PId) {
        // Cancel only dismisses; confirm sends the delete for PId, and the row is removed later
        // from positions when the reply succeeds.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("删除配件时请确保T1可以正常工作，是否删除该配件？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletParts(PId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void startTime(String mod, int time) {
        // Each call takes a new GUID and replaces the timer reference, so only the latest
        // request's timer is tracked; time is 17 for the device fetch and 7 for the others.
        ID = Common.getGUID();
        timerUtils = new TimerUtils(handler, 0, time, " ,ID:" + ID + mod);
    }

    private void stopTime(String mod) {
        if (timerUtils != null) {
            // The log line reuses ID, so start and stop entries can be paired; nulling the
            // reference makes later calls do nothing.
            timerUtils.stopTime(" ,ID:" + ID + ", fangfa:" + mod + ", stoptime:" + DateUtil.getCurrentTime());
            timerUtils = null;
        }
    }

}
