package cn.dalnetix.triplodging.activity;

import static cn.dalnetix.triplodging.activity.Screens.opened;
import static cn.dalnetix.triplodging.activity.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cn.dalnetix.triplodging.AppTest;
import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.dal.MessageDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.GroupBean;
import cn.dalnetix.triplodging.entity.MessageEntity;
import cn.dalnetix.triplodging.fragment.ContactFragment;
import cn.dalnetix.triplodging.service.PushIntentService;
import cn.dalnetix.triplodging.utils.FriendUtils;
import cn.dalnetix.triplodging.utils.SendMessage;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.view.FriendListView;

import com.igexin.sdk.PushManager;

import stub.backend.Accounts;

/** Contacts, friends, chat and the pushes that feed them, between two or three accounts. */
public class ContactTest extends AppTest {

    private static int n;
    private Accounts.Account me;

    /** Logged in as LoginActivity leaves it, with Getui registered as SplashActivity does it. */
    @Before
    public void logIn() {
        me = Screens.logIn(backend, mobile());
        SharedPreferencesUtils.saveStringSharedPreferences("CUSTOMER_NAME", "老张");
        Context app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, PushIntentService.class);
        PushManager.getInstance().registerPushIntentService(app, PushIntentService.class);
        waitFor(() -> !SharedPreferencesUtils.getStringSharedPreferences("PUSH_ID").isEmpty());
        me.pushUid = SharedPreferencesUtils.getStringSharedPreferences("PUSH_ID");
    }

    /** Lets ButterKnife take taps again (it re-enables them from the main looper). */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void contactsListServicePhonesFriendsAndBaseGroup() {
        friend("小王");
        FriendListView list = contacts().getView().findViewById(R.id.friendlistview);
        waitFor(() -> rows(list).equals("服务电话 警匪 急救中心 我的代理商 所在基地服务电话 我的好友 小王 我的群聊 基地群聊 "));
        list.performItemClick(null, 3, 0);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + SharedPreferencesUtils.getStringSharedPreferences("ORGPhone"), dial.getDataString());
    }

    @Test
    public void addAFriendFoundBySearch() {
        Accounts.Account other = account("阿福");
        Accounts.Account known = friend("阿贵");
        click(contacts().getView().findViewById(R.id.addFriend));
        AddFriendActivity add = opened(activity, AddFriendActivity.class);
        ((TextView) add.findViewById(R.id.et_input)).setText("阿");
        click(add.findViewById(R.id.btn_submit));
        ListView found = add.findViewById(R.id.listView);
        waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals("已添加", button(found, known).getText().toString());
        click(button(found, other));
        toast("好友请求已发送!");
        assertEquals("已发送请求", button(found, other).getText().toString());
        assertEquals("3", other.friends.get(me.guid).get("STATUS"));
        // 对方已同意后再点: 3818
        call(ok -> new ContactDao().LIVING_CSTF_COMF_GUID(other.guid, me.guid, s -> { }, ok, e -> { }, () -> { }));
        click(button(found, other));
        toast("你俩已是好友!");
    }

    @Test
    public void acceptARequestThatCameByPush() {
        Accounts.Account other = account("小李");
        call(ok -> new ContactDao().LIVING_CSTF_ADD_GUID(other.guid, me.guid, "我是小李", s -> { }, ok, e -> { }, () -> { }));
        waitFor(() -> status(other) == 3);
        ContactFragment contacts = contacts();
        assertEquals("1", ((TextView) contacts.getView().findViewById(R.id.messageCount)).getText().toString());
        click(contacts.getView().findViewById(R.id.setMessage));
        VerificationSettingActivity requests = opened(activity, VerificationSettingActivity.class);
        View row = ((ListView) requests.findViewById(R.id.setlistview)).getChildAt(0);
        assertEquals("小李", ((TextView) row.findViewById(R.id.friendname)).getText().toString());
        click(row.findViewById(R.id.addbtn));
        toast("确认添加好友成功!");
        assertEquals(1, status(other));
        assertEquals("1", other.friends.get(me.guid).get("STATUS"));
    }

    @Test
    public void refuseARequestAndAnExpiredOne() {
        Accounts.Account late = account("小李"), other = account("小赵");
        for (Accounts.Account a : new Accounts.Account[]{late, other}) {
            call(ok -> new ContactDao().LIVING_CSTF_ADD_GUID(a.guid, me.guid, "", s -> { }, ok, e -> { }, () -> { }));
            waitFor(() -> status(a) == 3);
        }
        me.friends.get(late.guid).put("TIME", "0");
        VerificationSettingActivity requests = start(VerificationSettingActivity.class, new Intent());
        ListView list = requests.findViewById(R.id.setlistview);
        click(list.getChildAt(0).findViewById(R.id.deliebtn));
        toast("拒绝好友添加失败,好友申请已失效!");
        click(list.getChildAt(1).findViewById(R.id.deliebtn));
        toast("您已拒绝好友添加!");
        assertEquals(-1, status(other));
        assertNull(other.friends.get(me.guid));
    }

    @Test
    public void deleteAFriendAndTheirMessages() {
        Accounts.Account other = friend("小王");
        send(other, "你好");
        waitFor(() -> messages(other) == 1);
        FriendListView list = contacts().getView().findViewById(R.id.friendlistview);
        View row = row(list, "小王");
        row.findViewById(R.id.childto).performLongClick();
        click(row.findViewById(R.id.delebtn));
        toast("删除成功!");
        assertEquals(-1, status(other));
        assertEquals(0, messages(other));
        assertTrue(me.friends.isEmpty());
    }

    @Test
    public void addRenameAndDeleteAFriendGroup() {
        friend("小王");
        GroupActivity groups = start(GroupActivity.class, new Intent());
        ((TextView) groups.findViewById(R.id.et_input)).setText("家人");
        click(groups.findViewById(R.id.btn_submit));
        toast("添加分组成功!");
        ListView list = groups.findViewById(R.id.listView);
        assertEquals("家人", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 0);
        ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("亲人");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(-1));
        toast("修改分组成功!");
        assertTrue(me.groups.containsValue("亲人"));
        list.performItemClick(null, 0, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(-2));
        toast("删除分组失败!");
        list.performItemClick(null, 1, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(-2));
        toast("删除分组成功!");
        assertEquals(1, DataSupport.findAll(GroupBean.class).size());
    }

    @Test
    public void friendProfileCallAndMoveToAnotherGroup() {
        Accounts.Account other = friend("小王");
        call(ok -> new ContactDao().LIVING_CSTFG_ADD_GUID(me.guid, "家人", s -> { }, ok, e -> { }, () -> { }));
        FriendUtils.queryGroupInfo(me.guid, new Handler());
        waitFor(() -> DataSupport.findAll(GroupBean.class).size() == 2);
        FriendInfoActivity info = start(FriendInfoActivity.class, new Intent().putExtra("guId", other.guid));
        assertEquals(other.mobile, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        click(info.findViewById(R.id.phonelayout));
        assertEquals("tel:" + other.mobile, shadowOf(info).getNextStartedActivity().getDataString());
        click(info.findViewById(R.id.grouplayout));
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        toast("分组成功!");
        assertEquals("家人", me.friends.get(other.guid).get("GROUP_NAME"));
        assertEquals("家人", ((TextView) info.findViewById(R.id.tv_group)).getText().toString());
    }

    @Test
    public void permissionsDecideWhatAFriendSees() {
        Accounts.Account other = friend("小王");
        FriendSetActivity set = start(FriendSetActivity.class, new Intent().putExtra("guId", other.guid));
        click(((ListView) set.findViewById(R.id.mmore_listview)).getChildAt(0).findViewById(R.id.splitbutton));
        toast("设置成功!");
        assertEquals("0", me.friends.get(other.guid).get("H_DATA_MARK"));
        assertEquals(0, DataSupport.where("guId=?", other.guid).find(FriendsBean.class).get(0).h_data_mark);

        FriendInfoActivity info = start(FriendInfoActivity.class, new Intent().putExtra("guId", other.guid));
        click(info.findViewById(R.id.dataLayout));
        Intent health = shadowOf(info).getNextStartedActivity();
        assertEquals(HealthCheckActivity.class.getName(), health.getComponent().getClassName());
        assertEquals(other.guid, health.getStringExtra("guId"));
        click(info.findViewById(R.id.alarm_box));
        assertEquals("好友拒绝你查看他的智能盒子!", ShadowToast.getTextOfLatestToast());
        // 好友关掉我的健康数据与联系方式: 推送 17 之后
        call(ok -> new ContactDao().LIVING_CSTF_MODM_GUID(other.guid, me.guid, "0", "1", "1", "1", "0", "0", "0", "0", "0",
                s -> { }, ok, e -> { }, () -> { }));
        waitFor(() -> DataSupport.where("guId=?", other.guid).find(FriendsBean.class).get(0).getH2_data_mark() == 0);
        info = start(FriendInfoActivity.class, new Intent().putExtra("guId", other.guid));
        assertEquals(View.GONE, info.findViewById(R.id.phonelayout).getVisibility());
        assertFalse(info.findViewById(R.id.tv_phone).isShown());
        assertFalse(info.findViewById(R.id.tv_address).isShown());
        click(info.findViewById(R.id.dataLayout));
        assertEquals("好友拒绝你查看他的健康数据!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendLocationShowsLetteredMarkers() {
        Accounts.Account other = friend("小王");
        for (int i = 0; i < 7; i++) {
            String lat = "39.9" + i;
            call(ok -> new FunctionDao().addLocationData(other.guid, "116.40", lat, "GPS", s -> { }, ok, e -> { }, () -> { }));
        }
        FriendInfoActivity info = start(FriendInfoActivity.class, new Intent().putExtra("guId", other.guid));
        click(info.findViewById(R.id.gps_btn));
        BaiduMapActivity map = opened(info, BaiduMapActivity.class);
        com.baidu.mapapi.map.BaiduMap baiduMap = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap();
        waitFor(() -> baiduMap.getOverlays().size() == 6);
    }

    @Test
    public void friendsSharedAlarmBoxIsViewOnly() throws IOException {
        Accounts.Account other = friend("小王");
        String token = cloud("POST", "/oem/users", null, "{\"username\":\"" + other.mobile + "@app\"}").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        cloud("POST", "/devices/new", token, "{\"barcode\":\"LH00102ACCF2" + (3000000 + ++n) + "\",\"encryptKey\":\"0123456789ABCDEF\"}");
        call(ok -> new ContactDao().LIVING_CSTF_MODM_GUID(other.guid, me.guid, "1", "1", "1", "1", "1", "0", "2", "0", "0",
                s -> { }, ok, e -> { }, () -> { }));
        waitFor(() -> DataSupport.where("guId=?", other.guid).find(FriendsBean.class).get(0).getBox2_mark() == 2);
        FriendInfoActivity info = start(FriendInfoActivity.class, new Intent().putExtra("guId", other.guid));
        click(info.findViewById(R.id.alarm_box));
        ShareBoxActivity box = opened(info, ShareBoxActivity.class);
        click(box.findViewById(R.id.btn_out));
        assertEquals("好友未开启操作权限", ShadowToast.getTextOfLatestToast());
        assertTrue(cloud("GET", "/devices", token, null).contains("\"defendState\":3"));
    }

    @Test
    public void chatWithAFriendUnreadUntilOpened() {
        Accounts.Account other = friend("小王");
        send(other, "晚上好[可爱]");
        waitFor(() -> messages(other) == 1);
        waitFor(() -> me.inbox.isEmpty());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("晚上好[可爱]", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        FriendListView list = contacts().getView().findViewById(R.id.friendlistview);
        assertEquals("1", ((TextView) row(list, "小王").findViewById(R.id.count)).getText().toString());
        click(row(list, "小王").findViewById(R.id.childto));
        ChatMessageActivity chat = opened(activity, ChatMessageActivity.class);
        assertEquals("小王", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, DataSupport.where("isRead=?", "0").find(MessageEntity.class).size());
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("明天见");
        click(chat.findViewById(R.id.btn_send));
        waitFor(() -> other.inbox.values().stream().anyMatch(m -> m.contains("明天见")));
        waitFor(() -> DataSupport.where("content=? and isSenderComplete=?", "明天见", "0").find(MessageEntity.class).size() == 1);
    }

    @Test
    public void aLongChatShowsANewMessageOnce() {
        Accounts.Account other = friend("小王");
        for (int i = 0; i < 31; i++) {
            MessageEntity m = new MessageEntity();
            m.setMessageId("m" + i);
            m.setContent("消息" + i);
            m.setSenderGuId(me.guid);
            m.setReceiverGuId(other.guid);
            m.setOrgId("QLY10147");
            m.setTime("2024-05-01 09:00:00");
            m.save();
        }
        ChatMessageActivity chat = start(ChatMessageActivity.class, new Intent().putExtra("guId", other.guid).putExtra("type", 0));
        RecyclerView list = chat.findViewById(R.id.msglistview);
        assertEquals(30, list.getAdapter().getItemCount());
        send(other, "在吗");
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        // 发送状态变化时也发这个广播
        PushIntentService.sendBroadcast(chat);
        ShadowLooper.idleMainLooper();
        assertEquals(31, list.getAdapter().getItemCount());
    }

    @Test
    public void chatRowsKeepTheirTimeAndLinksWhenBoundAgain() {
        Accounts.Account other = friend("小王");
        String[][] sent = {{"<a href=\"http://127.0.0.1/\">网址</a>", "2024-05-01 09:00:00"},
                {"十分钟后", "2024-05-01 09:10:00"}, {"又过一分钟", "2024-05-01 09:11:00"}};
        for (String[] s : sent) {
            MessageEntity m = new MessageEntity();
            m.setMessageId(s[1]);
            m.setContent(s[0]);
            m.setSenderGuId(me.guid);
            m.setReceiverGuId(other.guid);
            m.setOrgId("QLY10147");
            m.setTime(s[1]);
            m.save();
        }
        ChatMessageActivity chat = start(ChatMessageActivity.class, new Intent().putExtra("guId", other.guid).putExtra("type", 0));
        RecyclerView list = chat.findViewById(R.id.msglistview);
        TextView link = Screens.row(list, 0).findViewById(R.id.message);
        assertEquals(1, ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.URLSpan.class).length);
        // 往上滚回时, 各行不按顺序重新绑定
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        for (int pos : new int[]{0, 1, 2, 1}) {
            adapter.bindViewHolder(holder, pos);
        }
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.chatTime).getVisibility());
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.chatTime).getVisibility());
    }

    @Test
    public void aRefusedOrSilencedFriendsMessagesRaiseNoNotification() {
        Accounts.Account other = friend("小王");
        FriendsBean bean = DataSupport.where("guId=?", other.guid).find(FriendsBean.class).get(0);
        bean.setMsg_mark(2);
        bean.save();
        send(other, "静音");
        waitFor(() -> messages(other) == 1);
        bean.setMsg_mark(0);
        bean.save();
        send(other, "拒收");
        waitFor(() -> me.inbox.isEmpty());
        assertEquals(1, messages(other));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // 对方删除了我: 推送 36
        call(ok -> new ContactDao().LIVING_CSTF_DEL_GUID(other.guid, me.guid, s -> { }, ok, e -> { }, () -> { }));
        waitFor(() -> status(other) == -1 && messages(other) == 0);
    }

    @Test
    public void sendAPhotoAndMyLocation() throws IOException {
        Accounts.Account other = friend("小王");
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatMessageActivity chat = start(ChatMessageActivity.class, new Intent().putExtra("guId", other.guid).putExtra("type", 0));
        click(chat.findViewById(R.id.btn_photo));
        PhotographActivity photo = opened(chat, PhotographActivity.class);
        click(photo.findViewById(R.id.btn_choosephoto));
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        click(photo.findViewById(R.id.send_id));
        waitFor(() -> other.inbox.values().stream().anyMatch(m -> m.contains("\"DEVICE_TYPE\":\"9\"") && m.contains("type\\\":31")));

        click(chat.findViewById(R.id.btn_location));
        BaiduMapActivity map = opened(chat, BaiduMapActivity.class);
        waitFor(() -> ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().size() == 1);
        click(map.findViewById(R.id.btn_right));
        waitFor(() -> other.inbox.values().stream().anyMatch(m -> m.contains("\"DEVICE_TYPE\":\"34\"")));
    }

    @Test
    public void baseGroupChatAndCustomerService() {
        Accounts.Account neighbour = account("小赵");
        neighbour.baseOrgId = me.baseOrgId;
        FriendListView list = contacts().getView().findViewById(R.id.friendlistview);
        click(row(list, "基地群聊").findViewById(R.id.childto));
        ChatMessageActivity group = opened(activity, ChatMessageActivity.class);
        assertEquals("我的基地", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        ((TextView) group.findViewById(R.id.et_sendmessage)).setText("大家好");
        click(group.findViewById(R.id.btn_send));
        waitFor(() -> neighbour.inbox.values().stream().anyMatch(m -> m.contains("大家好")));

        // 客服的回复要在客服页面关掉后才到: 页面开着时到的回复算已读
        PushManager.getInstance().turnOffPush(RuntimeEnvironment.getApplication());
        ActivityController<ChatMessageActivity> desk = Robolectric.buildActivity(ChatMessageActivity.class,
                new Intent().putExtra("type", 3).putExtra("guId", "admin").putExtra("msg", "你好")).setup();
        assertEquals(View.GONE, desk.get().findViewById(R.id.relativelayout_bottms).getVisibility());
        desk.pause().stop().destroy();
        PushManager.getInstance().turnOnPush(RuntimeEnvironment.getApplication());
        waitFor(() -> DataSupport.where("senderGuId=? and isRead=?", "admin", "0").find(MessageEntity.class).size() == 1);
        assertEquals("1", ((TextView) contacts().getView().findViewById(R.id.kfCount)).getText().toString());
    }

    // ---- helpers

    private MainActivity activity;

    private ContactFragment contacts() {
        activity = start(MainActivity.class, new Intent());
        click(activity.findViewById(R.id.rb_contact));
        return (ContactFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContactFragment).findFirst().get();
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String mobile() {
        return String.valueOf(13700000000L + ++n);
    }

    private Accounts.Account account(String name) {
        Accounts.Account a = backend.accounts.add(mobile(), "123456");
        a.profile.put("CUSTOMER_NAME", name);
        return a;
    }

    /** Someone who accepted my friend request; the app learns it from push 36. */
    private Accounts.Account friend(String name) {
        Accounts.Account a = account(name);
        call(ok -> new ContactDao().LIVING_CSTF_ADD_GUID(me.guid, a.guid, "", s -> { }, ok, e -> { }, () -> { }));
        call(ok -> new ContactDao().LIVING_CSTF_COMF_GUID(a.guid, me.guid, s -> { }, ok, e -> { }, () -> { }));
        waitFor(() -> status(a) == 1 && !DataSupport.findAll(GroupBean.class).isEmpty());
        return a;
    }

    /** A text message from a (as a's app sends it). */
    private void send(Accounts.Account a, String text) {
        String msg = SendMessage.objectToJson(a.profile.get("CUSTOMER_NAME"), text, 13, me.guid, "2024-05-01 10:00:00",
                cn.dalnetix.triplodging.utils.Common.getGUID(), "", a.guid, "QLY10147");
        call(ok -> new MessageDao().LIVING_PUSH_OTHER_SEND_MSG("QLY10147", a.guid, me.guid, msg, 0, s -> { }, ok, e -> { }, () -> { }));
    }

    private static void call(Consumer<io.reactivex.functions.Consumer<String>> dao) {
        String[] answer = new String[1];
        dao.accept(s -> answer[0] = s);
        waitFor(() -> answer[0] != null);
    }

    private static int status(Accounts.Account a) {
        List<FriendsBean> l = DataSupport.where("guId=?", a.guid).find(FriendsBean.class);
        return l.isEmpty() ? -1 : l.get(0).getContermStatus();
    }

    private static int messages(Accounts.Account a) {
        return DataSupport.where("senderGuId=? or receiverGuId=?", a.guid, a.guid).find(MessageEntity.class).size();
    }

    /** The list's rows (groups and the children of open groups), by name. */
    private static String rows(ExpandableListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Map<?, ?> item = (Map<?, ?>) list.getItemAtPosition(i);
            s.append(item.containsKey("group_name") ? item.get("group_name") : item.get("name")).append(' ');
        }
        return s.toString();
    }

    private static View row(ExpandableListView list, String name) {
        int i = Arrays.asList(rows(list).split(" ")).indexOf(name);
        list.setSelection(i);
        ShadowLooper.idleMainLooper();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static TextView button(ListView list, Accounts.Account a) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((FriendsBean) list.getAdapter().getItem(i)).getGuId().equals(a.guid)) return list.getChildAt(i).findViewById(R.id.addbtn);
        }
        throw new AssertionError(a.guid);
    }

    private static String cloud(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }
}
