package cn.dalnetix.triplodging.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.AddFriendActivity;
import cn.dalnetix.triplodging.activity.ChatMessageActivity;
import cn.dalnetix.triplodging.activity.FriendInfoActivity;
import cn.dalnetix.triplodging.activity.GroupActivity;
import cn.dalnetix.triplodging.activity.VerificationSettingActivity;
import cn.dalnetix.triplodging.adapter.FriendListAdapter;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.GroupBean;
import cn.dalnetix.triplodging.entity.MessageEntity;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.FriendUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.FriendListView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 通讯录Fragment
 */

public class ContactFragment extends Fragment {
    /*********************
     * 布局资源
     *******************************************/
    private View contactView;
    Unbinder unbinder;
    @BindView(R.id.addFriend)
    LinearLayout addFriend;
    @BindView(R.id.messageCount)
    TextView messageCount;
    @BindView(R.id.friendKf)
    LinearLayout friendKf;
    @BindView(R.id.kfCount)
    TextView kfCount;
    @BindView(R.id.setMessage)
    LinearLayout setMessage;
    List<List<Map<String, Object>>> childs;
    List<Map<String, Object>> groups;
    FriendListAdapter adapter;

    FriendListView friendListView;
    @BindView(R.id.groupLayout)
    LinearLayout groupLayout;

    private Context mContext;

    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    private String accGuId;
    /**************************内部类********************************************/

    //刷新未读消息的数目的Receiver

    private FragmentUnreadMessageCountChangeReceiver receiver;
    /*************************变量************************************************/

    //获取群组对象
    List<GroupBean> groupBeans;

    Timer timer = new Timer();

    private LoadingDialog dialog;

    private String[] TelNameData = {"警匪", "急救中心"};
    private String[] TelData = {"110", "120"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        accGuId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        contactView = inflater.inflate(R.layout.fragment_contact, container, false);
        //布局绑定
        unbinder = ButterKnife.bind(this, contactView);
        groupBeans = null;
        intView();
        if (timer != null) {
            timer.schedule(task, 10, 1000);
        }
        registerReceiver();
        return contactView;
    }

    private void intView() {
        String orgPhone = SharedPreferencesUtils.getStringSharedPreferences("ORGPhone");
        String BASE_ORGPhone = SharedPreferencesUtils.getStringSharedPreferences("BASE_ORGPhone");
        if (orgPhone != null && !orgPhone.equals("")) {
            TelNameData = new String[]{"警匪", "急救中心", "我的代理商"};
            TelData = new String[]{"110", "120", orgPhone};
            if (BASE_ORGPhone != null && !BASE_ORGPhone.equals("")) {
                TelNameData = new String[]{"警匪", "急救中心", "我的代理商", "所在基地服务电话"};
                TelData = new String[]{"110", "120", orgPhone, BASE_ORGPhone};
            }
        }
        if (BASE_ORGPhone != null && !BASE_ORGPhone.equals("") && (orgPhone == null || orgPhone.equals(""))) {
            TelNameData = new String[]{"警匪", "急救中心", "所在基地服务电话"};
            TelData = new String[]{"110", "120", BASE_ORGPhone};
        }
        messageCount.setVisibility(View.GONE);
        yzMsg();
        inData();
        friendListView = (FriendListView) contactView.findViewById(R.id.friendlistview);
        friendListView.setHeaderView(((Activity) mContext).getLayoutInflater().inflate(R.layout.group_header, friendKf, false));
        adapter = new FriendListAdapter(mContext, friendListView, groups, R.layout.group, new String[]{"group_name"},
                new int[]{R.id.groupto}, childs, R.layout.child, new String[]{"name"},
                new int[]{R.id.childto}, mHandler);
        friendListView.setAdapter(adapter);
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (childs.get(i).size() > 0) {
                    if (childs.get(i).get(0).get("account") == null) {
                        return;
                    }
                }
                friendListView.expandGroup(i);
                adapter.setGroupClickStatus(i, 1);
            }
        }
        friendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
                if (childs.get(groupPosition).get(childPosition).get("type").equals("0")) {
                    String tel = "" + childs.get(groupPosition).get(childPosition).get("tel");
                    if (tel != null && !tel.equals("null")) {
                        call(tel);
                    }
                }
                return false;
            }
        });
        getMsgCount();
    }

    /************************************事件********************************************/

    @OnClick({R.id.addFriend, R.id.friendKf, R.id.setMessage, R.id.groupLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addFriend:
                /********************************添加好友Intent****************************************/
                Intent intent = new Intent(mContext, AddFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.friendKf:
                intent = new Intent(mContext, ChatMessageActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("guId", Common.andminUser);
                startActivity(intent);
                break;
            case R.id.setMessage:
                intent = new Intent(mContext, VerificationSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.groupLayout:
                /********************************添加群组Intent****************************************/
                intent = new Intent(mContext, GroupActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void yzMsg() {
        List<FriendsBean> friendsBeans = DataSupport.where("contermStatus = ?", "3").find(FriendsBean.class);
        if (friendsBeans != null && friendsBeans.size() > 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(friendsBeans.size() + "");
        }
    }

    private void inData() {
        getGroup();
        groups = new ArrayList<Map<String, Object>>();
        childs = new ArrayList<List<Map<String, Object>>>();
        try {
            Map<String, Object> group;
            List<Map<String, Object>> child;
            if (groupBeans != null) {
                for (int i = 0; i < groupBeans.size(); i++) {
                    group = new HashMap<String, Object>();
                    group.put("id", groupBeans.get(i).group_sn);
                    group.put("group_name", groupBeans.get(i).group_name);
                    group.put("group_count", 0);
                    groups.add(group);
                    child = new ArrayList<Map<String, Object>>();
                    if (groupBeans.get(i).group_name.equals("服务电话")) {
                        for (int j = 0; j < TelData.length; j++) {
                            Map<String, Object> childdata = new HashMap<String, Object>();
                            childdata.put("id", i + "00" + j);
                            childdata.put("account", "test" + i + "00" + j);
                            childdata.put("guId", Common.getGUID());
                            childdata.put("name", TelNameData[j]);
                            childdata.put("tel", TelData[j]);
                            childdata.put("type", "0");
                            childdata.put("photoPath", "");
                            childdata.put("msg", 0);
                            String localAvatarPath = null;
                            childdata.put("img", localAvatarPath);
                            childdata.put("imgName", null);
                            child.add(childdata);
                        }
                    } else if (groupBeans.get(i).group_name.equals("我的群聊")) {
                        Map<String, Object> childdata = new HashMap<>();
                        childdata.put("id", i + "01");
                        childdata.put("account", "test" + i + "01");
                        childdata.put("guId", Common.getGUID());
                        childdata.put("name", "基地群聊");
                        childdata.put("type", "2");
                        childdata.put("photoPath", "");
                        childdata.put("msg", 0);
                        String localAvatarPath = null;
                        childdata.put("img", localAvatarPath);
                        childdata.put("imgName", null);
                        child.add(childdata);
                    } else {
                        List<FriendsBean> friendsBeanList = DataSupport.where("group_name=? and contermStatus=?", groupBeans.get(i).group_name, "1").find(FriendsBean.class);
                        if (friendsBeanList != null) {
                            for (int j = 0; j < friendsBeanList.size(); j++) {
                                Map<String, Object> childdata = new HashMap<>();
                                childdata.put("id", friendsBeanList.get(j).getId());
                                childdata.put("account", friendsBeanList.get(j).getAccount());
                                childdata.put("guId", friendsBeanList.get(j).getGuId());
                                childdata.put("name", friendsBeanList.get(j).getName());
                                childdata.put("type", "1");
                                childdata.put("photoPath", friendsBeanList.get(j).getPhotoPath());
                                childdata.put("msg", 0);
                                childdata.put("img", friendsBeanList.get(j).getPhotoPath());
                                childdata.put("imgName", friendsBeanList.get(j).getPhotoName());
                                child.add(childdata);
                            }
                        }
                    }
                    childs.add(child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取群组列表
    private void getGroup() {
        groupBeans = new ArrayList<GroupBean>();
        GroupBean groupBean = new GroupBean();
        groupBean.setGroup_sn("-1");
        groupBean.setGroup_name("服务电话");
        groupBeans.add(groupBean);
        List<GroupBean> glist = DataSupport.findAll(GroupBean.class);
        if (glist != null && glist.size() > 0) {
            for (int i = 0; i < glist.size(); i++) {
                groupBeans.add(glist.get(i));
            }
        }
        String BASE_ORG_ID = SharedPreferencesUtils.getStringSharedPreferences("BASE_ORG_ID");
        if (BASE_ORG_ID != null && !BASE_ORG_ID.equals("")) {
            GroupBean gBean = new GroupBean();
            gBean.setGroup_sn("-2");
            gBean.setGroup_name("我的群聊");
            groupBeans.add(gBean);
        }

    }

    private void delFriend(String fGuid, int gposition, int cgposition) {
        ContactDao contactDao = new ContactDao();
        contactDao.LIVING_CSTF_DEL_GUID(accGuId, fGuid, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String _str) throws Exception {
                L.e(_str);
                try {
                    if (_str != null && _str.length() > 2) {
                        JSONArray jsons = new JSONArray(_str);
                        JSONObject jsonObjects = jsons.getJSONObject(0);
                        if (!jsonObjects.isNull("ID")) {
                            String RCode = jsonObjects.getString("RCode");
                            switch (RCode) {
                                case "0":
                                    DataSupport.deleteAll(FriendsBean.class, "guId=?", fGuid);
                                    DataSupport.deleteAll(MessageEntity.class, "senderGuId=? or receiverGuId=?", fGuid, fGuid);
                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
                                    Intent intent = new Intent();
                                    intent.setAction("cn.dalnetix.triplodging.msg");
                                    localBroadcastManager.sendBroadcast(intent);
                                    childs.get(gposition).remove(cgposition);
                                    adapter.notifyDataSetChanged();
                                    ToastUtil.makeText(mContext, "删除成功!", 1.0).show();
                                    break;
                                case "9002":
                                    ToastUtil.makeText(mContext, "删除失败!", 1.0).show();
                                    break;
                                case "9000":
                                    ToastUtil.makeText(mContext, "删除失败!", 1.0).show();
                                    break;
                                case "3001":
                                    ToastUtil.makeText(mContext, "删除失败，请确认您的账户是否正确!", 1.0).show();
                                    break;
                                case "3031":
                                    ToastUtil.makeText(mContext, "删除失败，请您确认好友的账户是否正确!", 1.0).show();
                                    break;
                            }
                        } else if (!jsonObjects.isNull("code")) {
                            ToastUtil.makeText(mContext, "删除失败!", 1.0).show();
                        }
                    } else {
                        ToastUtil.makeText(mContext, "删除失败!", 1.0).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.makeText(mContext, "删除失败!", 1.0).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });
    }
    /*********************************************方法*****************************************/
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    };
    private Handler mHandler = new FriendHandler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                intView();
                break;
            default:
                break;
        }
    }

    private class FriendHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                case 0:
                    FriendUtils.queryFriendInfo(accGuId, mHandler);
                    FriendUtils.queryGroupInfo(accGuId, mHandler);
                    break;
                case 1:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        task = null;
                    }
                    intView();
                    break;
                case 4:
                    String friendGuId = msg.getData().getString("guId");
                    msg.getData().getInt("id");
                    int gposition = msg.getData().getInt("gposition");
                    int cposition = msg.getData().getInt("cposition");
                    boolean flag = MNetUtils.isConnected(mContext);
                    if (flag) {
                        dialog = new LoadingDialog(mContext, "正在删除");
                        dialog.show();
                        delFriend(friendGuId, gposition, cposition);
                    } else {
                        ToastUtil.makeText(mContext, "网络异常,请查看网络设置!", 1.0).show();
                    }
                    break;
                case 5:
                    if (msg.getData().getString("type").equals("2")) {
                        intent = new Intent(mContext, ChatMessageActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        /***********************跳转到好友信息页面************************************/
                        intent = new Intent(mContext, FriendInfoActivity.class);
                        intent.putExtra("guId", msg.getData().getString("guId"));
                        startActivity(intent);
                    }
                    break;
                case 6:
                    if (msg.getData().getString("type").equals("2")) {
                        intent = new Intent(mContext, ChatMessageActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        /***********************跳转到聊天页面************************************/
                        intent = new Intent(mContext, ChatMessageActivity.class);
                        intent.putExtra("guId", msg.getData().getString("guId"));
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**************************内部类********************************************/
    class FragmentUnreadMessageCountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.dalnetix.triplodging.msg")) {
                getMsgCount();
            } else if (intent.getAction().equals("cn.dalnetix.triplodging.friend")) {
                intView();
            }
        }
    }

    /****************************方法**********************************************/
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dalnetix.triplodging.msg");
        intentFilter.addAction("cn.dalnetix.triplodging.friend");
        receiver = new FragmentUnreadMessageCountChangeReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void getMsgCount() {
        if (groups != null && childs != null) {
            for (int i = 0; i < groups.size(); i++) {
                int count = 0;
                if (groups.get(i).get("group_name").equals("我的群聊")) {
                    String BASE_ORG_ID = SharedPreferencesUtils.getStringSharedPreferences("BASE_ORG_ID");
                    List<MessageEntity> messageEntities = DataSupport.where("orgId=? and isRead=?", BASE_ORG_ID, "0").order("id desc").find(MessageEntity.class);
                    if (messageEntities != null && messageEntities.size() > 0) {
                        childs.get(i).get(0).put("msg", messageEntities.size());
                        count += messageEntities.size();
                    } else {
                        childs.get(i).get(0).put("msg", 0);
                    }
                } else if (!groups.get(i).get("group_name").equals("服务电话") && !groups.get(i).get("group_name").equals("我的群聊")) {
                    for (int j = 0; j < childs.get(i).size(); j++) {
                        String senderGuId = (String) childs.get(i).get(j).get("guId");
                        List<MessageEntity> messageEntities = DataSupport.where("senderGuId=? and orgId=? and isRead=?", senderGuId, "QLY10147", "0").order("id desc").find(MessageEntity.class);
                        int msg = 0;
                        if (messageEntities != null && messageEntities.size() > 0) {
                            msg = messageEntities.size();
                        }
                        count += msg;
                        childs.get(i).get(j).put("msg", msg);
                    }
                }
                groups.get(i).put("group_count", count);
            }
            adapter.notifyDataSetChanged();
        }
        List<MessageEntity> messageEntities = DataSupport.where("senderGuId=? and orgId=? and isRead=?", Common.andminUser, "QLY10147", "0").order("id desc").find(MessageEntity.class);
        kfCount.setVisibility(View.GONE);
        if (messageEntities != null && messageEntities.size() > 0) {
            kfCount.setVisibility(View.VISIBLE);
            kfCount.setText(messageEntities.size() + "");
        }
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
