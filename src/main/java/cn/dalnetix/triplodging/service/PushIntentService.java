/*
 * Receives push-SDK callbacks, turns each payload into JSON, and applies it as local database
 * changes, server acknowledgements, notifications and local broadcasts. onReceiveMessageData sends
 * a single JSON object to initialize, which handles one live message. It sends each item of a JSON
 * array to offlineMsg, then shows one summary notification for the whole batch. Both handlers
 * branch on DEVICE_TYPE: friend, group and org changes refresh through FriendUtils with mHandler,
 * and mHandler answers any message with a friend broadcast. Chat messages become MessageEntity
 * rows, and voice messages are downloaded before they are saved. Handled message ids go to
 * delMsgid, which reports them to the server through MessageDao.
 */
package cn.dalnetix.triplodging.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.ChatMessageActivity;
import cn.dalnetix.triplodging.activity.MainActivity;
import cn.dalnetix.triplodging.dal.MessageDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.MessageEntity;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.FriendUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;
import cn.dalnetix.triplodging.utils.SendMessage;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs as the push SDK's intent service. Payloads are only processed once an ACC_GUID has been
 * stored in shared preferences.
 */
public class PushIntentService extends GTIntentService {

    /**
     * One fixed id for every notify call, so a new notification replaces the one already shown
     * instead of stacking beside it.
     */
    private static final int NOTIFICATION_ID = 100;

    /**
     * Counts non-null payloads for the life of the process and is shared by every instance. The
     * value is appended before it is incremented, so the first payload gets the suffix "-0".
     */
    private static int cnt;

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that creates the
     * service. It is handed to the FriendUtils queries and also signalled directly after
     * deletions.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message's what and obj are ignored, so every message posted here, whatever it
            // carries, ends in exactly one friend-list broadcast.
            sendBroadcasts(PushIntentService.this);
        }
    };

    /**
     * Sends a local broadcast, visible only inside this app, with the ".msg" action. This static
     * overload is different from Context.sendBroadcast(Intent), which initialize uses for the
     * offline action and which goes out system-wide.
     */
    public static void sendBroadcast(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        Intent intent = new Intent();
        intent.setAction("cn.dalnetix.triplodging.msg");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sends the ".sbmsg" local action. The handlers send it together with the ".msg" broadcast for
     * messages of type 40.
     */
    public static void sendZNSBBroadcast(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        Intent intent = new Intent();
        intent.setAction("cn.dalnetix.triplodging.sbmsg");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sends the ".friend" local action. mHandler calls it for every message it receives.
     */
    public static void sendBroadcasts(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        Intent intent = new Intent();
        intent.setAction("cn.dalnetix.triplodging.friend");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sends the same ".msg" action as sendBroadcast, so receivers cannot tell which helper fired
     * it.
     */
    public static void sendMsgBroadcasts(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        Intent intent = new Intent();
        intent.setAction("cn.dalnetix.triplodging.msg");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Maps a message type code to the label shown as notification text; for example 31 gives the
     * image label, and both 10 and 11 give the system label. Any unlisted code falls through the
     * default case and yields an empty label.
     */
    private static String getType(int fileType) {
        String value = "";
        switch (fileType) {
            case 40:
                value = "报警消息";
                break;
            case 12:
                value = "新闻资讯消息";
                break;
            case 33:
                value = "语音消息";
                break;
            case 31:
                value = "图片消息";
                break;
            case 34:
                value = "位置信息";
                break;
            case 11:
                value = "系统消息";
                break;
            case 13:
                value = "文字消息";
                break;
            case 16:
                value = "手环紧急消息";
                break;
            case 10:
                value = "系统消息";
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * 收到推送服务进程 pid 时回调此函数
     */
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * 当收到透传消息时回调此函数
     *
     * @param context 上下文
     * @param gtTransmitMessage 消息实体对象
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // Logs the whole message object before any field is read.
        L.e("onReceiveMessageData -> GTTransmitMessage= " + gtTransmitMessage);

        // 消息对应的appid
        String appid = gtTransmitMessage.getAppid();

        // 消息对应的任务id
        String taskid = gtTransmitMessage.getTaskId();

        // 消息对应的消息id
        String messageid = gtTransmitMessage.getMessageId();

        // 获取负载内容
        byte[] payload = gtTransmitMessage.getPayload();
        // 获取消息来源应用包名
        String pkg = gtTransmitMessage.getPkgName();

        // 获取客户端id
        String cid = gtTransmitMessage.getClientId();

        // 根据消息回执接口，上报消息回执
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The acknowledgement result is only logged. Processing goes on whether it succeeded or
        // not.
        L.e("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        L.e("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        // A null payload skips parsing, the counter and the acknowledgement to the server, and
        // only reaches the closing log line.
        if (payload == null) {
            L.e("GTIntentService", "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            L.e("GTIntentService", "receiver payload = " + data);
            // Without a stored account GUID the method returns here. The counter is not advanced
            // and the closing log line is not written.
            String acc_guid = SharedPreferencesUtils.getMultiStringSharedPreferences("ACC_GUID");
            if (TextUtils.isEmpty(acc_guid)) {
                return;
            }
            // Dispatch depends only on the first and last characters of the payload. A payload
            // that matches neither shape is not parsed, but it still gets the counter suffix
            // below.
            if (data.startsWith("{") && data.endsWith("}")) {
                L.e("匹配成功");
                initialize(data);
            } else if (data.startsWith("[") && data.endsWith("]")) {
                // A payload of two characters, "[]", is an empty array and returns early, so the
                // counter suffix is not applied.
                if (data == null || data.length() <= 2) return;
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    // Set once any item in the batch is an ordinary chat message, meaning its type
                    // is none of 35, 36, 17, 39 or 37.
                    boolean msgfalg = false;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject rootJson = jsonArray.getJSONObject(i);
                        // Every item is first handed to offlineMsg, whatever its type. The type
                        // check below only decides about acknowledgement and the summary
                        // notification.
                        offlineMsg(rootJson.toString());
                        // If DEVICE_TYPE is missing, getInt throws. The catch below then ends the
                        // loop, so later items are skipped while earlier ones stay processed.
                        int dtype = rootJson.getInt("DEVICE_TYPE");
                        if (dtype == 35 ||
                                dtype == 36 ||
                                dtype == 17 ||
                                dtype == 39) {

                        } else {
                            // Items of type 37 are acknowledged here one id at a time, in a list
                            // of one element.
                            if (dtype == 37) {
                                List<String> msgList = new ArrayList<>();
                                String msgid = rootJson.getString("MESSAGEID");
                                msgList.add(msgid);
                                delMsgid(msgList);
                            } else {
                                msgfalg = true;
                            }
                        }

                    }
                    // The whole batch gets one notification. A null entity gives the generic
                    // offline text, and type 0 makes a tap open MainActivity.
                    if (msgfalg) {
                        sendNotification(null, 13, 0);
                    }
                    // Runs after the loop even when no item was a chat message, so list screens
                    // refresh once per batch.
                    sendBroadcast(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For example, when cnt is 2 the payload "{...}" becomes "{...}-2" and cnt moves on to
            // 3.
            data = data + "-" + cnt; // 加上计数后缀
            cnt++;
            sendMessage(data, 0);
        }

        L.d("GTIntentService", "----------------------------------------------------------------------------------------------");
    }

    /**
     * 接收cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        L.d("onReceiveClientId -> clientid = " + clientid);
        // Stored under PUSH_ID, replacing any client id saved earlier.
        SharedPreferencesUtils.saveStringSharedPreferences("PUSH_ID", clientid);
        sendMessage(clientid, 1);
        if (PushManager.getInstance().isPushTurnedOn(this)) {
            SharedPreferencesUtils.getMultiStringSharedPreferences("ACC_GUID");
        }
    }

    /**
     * cid 离线上下线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        L.d("onReceiveOnlineState -> online = " + online);
        L.d("GTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        L.d("onReceiveCommandResult -> GTCmdMessage = " + cmdMessage);
        // 获取消息的返回动作
        int action = cmdMessage.getAction();
        // Action 10009 is handled as a set-tag result and 10006 as a feedback result. The casts
        // rely on the SDK pairing each action with that subclass. Any other action is only logged
        // above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        // Integer.valueOf(code) throws NumberFormatException if the code is null or not numeric.
        // Unlisted numeric codes keep the default unknown-error text.
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        String text = "设置标签失败, 未知异常";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            default:
                break;
        }

        // The mapped text is only logged and is never shown to the user.
        L.d("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only collects the feedback fields for the log line below and has no other effect.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }

    /**
     * Handles one live message. Null or empty input is ignored. FROM_ACCOUNT, RELATIVES_ACCOUNT,
     * DEVICE_TYPE and MESSAGEID are all required: if any is missing, getString or getInt throws,
     * the catch at the end swallows it, and nothing is saved or acknowledged.
     */
    public void initialize(String str) {
        if (str != null && str.length() > 0) {
            List<String> msgList = new ArrayList<>();
            try {
                JSONObject rootJson = new JSONObject(str);
                String FROM_ACCOUNT = rootJson.getString("FROM_ACCOUNT");
                String RELATIVES_ACCOUNT = rootJson.getString("RELATIVES_ACCOUNT");
                int dtype = rootJson.getInt("DEVICE_TYPE");
                String messageid = rootJson.getString("MESSAGEID");
                // The message time comes from the device clock at receipt, not from the payload.
                // It is stored as the message time and also appended to location paths.
                String date = DateUtil.getCurrentTime();
                msgList.add(messageid);

                L.i("TAG", dtype + "");
                if (dtype == 37) {
                    L.d("GTIntentService", "{isExsitActivity(LoginActivity.class)}:" + isExsitActivity(MainActivity.class));
                    // If MainActivity is the base of a running task, the offline action is
                    // broadcast to it. Otherwise MainActivity is started with the "offline" extra.
                    if (isExsitActivity(MainActivity.class)) {
                        L.i("发送离线广播");
                        Intent intent = new Intent();
                        intent.setAction("cn.dalnetix.triplodging.offline");
                        // This is Context.sendBroadcast, not the static local helper, so receivers
                        // registered only with LocalBroadcastManager will not get it.
                        sendBroadcast(intent);
                        L.i("发送离线广播");
                    } else {
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        intent.putExtra("offline", "offline");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Starting an activity from a service context needs
                        // FLAG_ACTIVITY_NEW_TASK. Without it startActivity throws.
                        startActivity(intent);
                    }
                    delMsgid(msgList);
                } else if (dtype == 35 ||
                        dtype == 36 ||
                        dtype == 17) {
                    // VALUE is required for types 35, 36 and 17. A missing VALUE aborts through
                    // the outer catch before acknowledgement.
                    String value = rootJson.getString("VALUE");
                    // Type 36 with any VALUE other than "add" deletes the friend row for the
                    // sender and every message they sent or received. It then broadcasts ".msg"
                    // and signals mHandler for ".friend".
                    if (dtype == 36 && !value.equals("add")) {
                        DataSupport.deleteAll(FriendsBean.class, "guId=?", FROM_ACCOUNT);
                        DataSupport.deleteAll(MessageEntity.class, "senderGuId=? or receiverGuId=?", FROM_ACCOUNT, FROM_ACCOUNT);
                        sendMsgBroadcasts(this);
                        mHandler.sendEmptyMessage(0);
                    } else {
                        String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
                        // Type 35 inserts a friend row only when none exists for that guId, with
                        // VALUE as the relation, so a repeated delivery does not create a
                        // duplicate.
                        if (dtype == 35) {
                            List<FriendsBean> friendsBeans = DataSupport.where("guId=?", FROM_ACCOUNT).find(FriendsBean.class);
                            // && binds tighter than ||, so the test reads (non-null and empty) or
                            // null, and is true whenever no row was found.
                            if (friendsBeans != null && friendsBeans.size() == 0 || friendsBeans == null) {
                                FriendsBean friendsBean = new FriendsBean();
                                friendsBean.setGuId(FROM_ACCOUNT);
                                friendsBean.setRelation(value);
                                friendsBean.save();
                            }
                        }
                        // Both queries receive the stored account GUID and mHandler. Whatever they
                        // post to mHandler ends in a friend broadcast.
                        FriendUtils.queryGroupInfo(guid, mHandler);
                        FriendUtils.queryFriendInfo(guid, mHandler);
                    }
                    delMsgid(msgList);
                } else {
                    // Type 39 refreshes org information for the stored SON_ORG_ID, using VALUE,
                    // and then acknowledges the message.
                    if (dtype == 39) {
                        String value = rootJson.getString("VALUE");
                        String orgId = SharedPreferencesUtils.getStringSharedPreferences("SON_ORG_ID");
                        FriendUtils.queryOrgInfo(orgId, value, mHandler);
                        delMsgid(msgList);
                    } else {
                        // Looks up the sender's friend row. Its msg_mark decides below whether the
                        // message is stored, notified or broadcast.
                        List<FriendsBean> friendsBean = DataSupport.where("guId=?", FROM_ACCOUNT).find(FriendsBean.class);
                        String value = rootJson.getString("VALUE");
                        String FROM_NAME = rootJson.getString("FROM_NAME");
                        String PIC_PATH = rootJson.getString("FROM_FACE_URL");
                        String orgId = rootJson.getString("PROJECT");
                        String localPath = "";
                        String serverPath = "";

                        // VALUE is a JSON array. For example, lat_string "30.1", lon_string
                        // "120.2" and receive time T give the localPath "30.1,120.2,T", and the
                        // content becomes the address. If parsing fails, localPath stays unset and
                        // the raw VALUE is kept as content.
                        if (dtype == 34) {
                            try {
                                JSONArray jsonArray = new JSONArray(value);
                                localPath = jsonArray.getJSONObject(0).getString("lat_string") + "," +
                                        jsonArray.getJSONObject(0).getString("lon_string") + "," +
                                        date;
                                value = jsonArray.getJSONObject(0).getString("address");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (dtype == 16) {
                            try {
                                JSONArray jsonArray = new JSONArray(value);
                                localPath = jsonArray.getJSONObject(0).getString("LAT_STRING") + "," +
                                        jsonArray.getJSONObject(0).getString("LON_STRING") + "," +
                                        date;
                                value = jsonArray.getJSONObject(0).getString("ADDRESS");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (dtype == 9) {
                            JSONArray jsonArray = new JSONArray(value);
                            serverPath = SendMessage.string(jsonArray.getJSONObject(0).getString("downloadurl"));
                            L.e("serverPath=" + serverPath);
                            localPath = serverPath.substring(serverPath.lastIndexOf("/") + 1);
                            value = localPath;
                            dtype = jsonArray.getJSONObject(0).getInt("type");
                            // Points at the same disk cache directory that download writes into,
                            // so the saved file and localPath match.
                            localPath = FileUtil.getDiskCacheDir(this) + "/" + value;
                        }
                        MessageEntity messageEntity = new MessageEntity();
                        messageEntity.setMessageId(messageid);
                        messageEntity.setContent(value);
                        messageEntity.setIsRead(0);
                        messageEntity.setIsReceiveComplete(0);
                        if (dtype == 33) {
                            // A type-33 entity starts with 2 and only becomes 0 once download has
                            // written the file.
                            messageEntity.setIsReceiveComplete(2);
                        }
                        messageEntity.setIsSenderComplete(0);
                        messageEntity.setLocalPath(localPath);
                        messageEntity.setServerPath(serverPath);
                        messageEntity.setPhotoPath(PIC_PATH);
                        messageEntity.setSender(FROM_NAME);
                        messageEntity.setSenderGuId(FROM_ACCOUNT);
                        messageEntity.setReceiverGuId(RELATIVES_ACCOUNT);
                        messageEntity.setMsgType(dtype);
                        messageEntity.setStatus(0);
                        messageEntity.setTime(date);
                        messageEntity.setType(1);
                        messageEntity.setOrgId(orgId);

                        // For a known sender, msg_mark 0 means the message is acknowledged but
                        // neither stored, notified nor broadcast. msg_mark 2 stores it and
                        // broadcasts without a notification. Any other mark stores it, notifies
                        // and broadcasts.
                        if (friendsBean != null && friendsBean.size() > 0) {
                            if (friendsBean.get(0).getMsg_mark() == 0) {
                                delMsgid(msgList);
                            } else {
                                if (dtype == 33) {
                                    // Voice messages hand saving and acknowledgement to download.
                                    // Passing type 0 makes download post the notification after
                                    // the file is written.
                                    download(serverPath, value, messageEntity, friendsBean, msgList, 0);
                                } else {
                                    delMsgid(msgList);
                                    // saveOrUpdate keyed on messageId updates an existing row, so
                                    // a message delivered twice stays as one row.
                                    messageEntity.saveOrUpdate("messageId=?", messageEntity.getMessageId());
                                }
                                if (friendsBean.get(0).getMsg_mark() == 2) {
                                    if (dtype == 40) {
                                        // Type 40 also sends the ".sbmsg" action, ahead of the
                                        // usual ".msg" broadcast.
                                        sendZNSBBroadcast(this);
                                        sendBroadcast(this);
                                    } else {
                                        sendBroadcast(this);
                                    }
                                } else {
                                    // Voice messages are skipped here because download notifies
                                    // once the file is on disk.
                                    if (dtype != 33) {
                                        sendNotification(messageEntity, dtype, 1);
                                    }
                                    if (dtype == 40) {
                                        sendZNSBBroadcast(this);
                                        sendBroadcast(this);
                                    } else {
                                        sendBroadcast(this);
                                    }
                                }
                            }
                        } else {
                            // A sender with no friend row is treated like an ordinary mark: the
                            // message is stored or downloaded, then notified and broadcast.
                            if (dtype == 33) {
                                download(serverPath, value, messageEntity, friendsBean, msgList, 0);
                            } else {
                                delMsgid(msgList);
                                messageEntity.saveOrUpdate("messageId=?", messageEntity.getMessageId());
                            }

                            if (friendsBean != null && friendsBean.size() > 0 && friendsBean.get(0).getMsg_mark() == 2) {
                                if (dtype == 40) {
                                    sendZNSBBroadcast(this);
                                    sendBroadcast(this);
                                } else {
                                    sendBroadcast(this);
                                }
                            } else {
                                if (dtype != 33) {
                                    sendNotification(messageEntity, dtype, 1);
                                }
                                if (dtype == 40) {
                                    sendZNSBBroadcast(this);
                                    sendBroadcast(this);
                                } else {
                                    sendBroadcast(this);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores one item of an offline batch, parsing it like initialize but without per-message
     * notifications or broadcasts. Type 37 gets no special handling here. Type 36 removal deletes
     * only the friend row, and type 35 upserts the friend by guId. Only JSONException is caught,
     * so any other exception reaches onReceiveMessageData's catch and ends the batch.
     */
    public void offlineMsg(String str) {
        try {
            JSONObject rootJson = new JSONObject(str);
            String FROM_ACCOUNT = rootJson.getString("FROM_ACCOUNT");
            String RELATIVES_ACCOUNT = rootJson.getString("RELATIVES_ACCOUNT");
            int dtype = rootJson.getInt("DEVICE_TYPE");
            String messageid = rootJson.getString("MESSAGEID");
            String date = DateUtil.getCurrentTime();
            List<String> msgList = new ArrayList<>();
            msgList.add(messageid);

            if (dtype == 35 ||
                    dtype == 36 ||
                    dtype == 17) {

                String value = rootJson.getString("VALUE");
                if (dtype == 36 && !value.equals("add")) {
                    DataSupport.deleteAll(FriendsBean.class, "guId=?", FROM_ACCOUNT);
                    mHandler.sendEmptyMessage(0);
                } else {
                    String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
                    if (dtype == 35) {
                        FriendsBean friendsBean = new FriendsBean();
                        friendsBean.setGuId(FROM_ACCOUNT);
                        friendsBean.setRelation(value);
                        // Unlike initialize, this overwrites the relation of an existing friend
                        // row instead of leaving it untouched.
                        friendsBean.saveOrUpdate("guId=?", FROM_ACCOUNT);
                    }
                    FriendUtils.queryGroupInfo(guid, mHandler);
                    FriendUtils.queryFriendInfo(guid, mHandler);
                }
                delMsgid(msgList);
            } else {
                if (dtype == 39) {
                    String value = rootJson.getString("VALUE");
                    String orgId = SharedPreferencesUtils.getStringSharedPreferences("SON_ORG_ID");
                    FriendUtils.queryOrgInfo(orgId, value, mHandler);
                    delMsgid(msgList);
                } else {
                    // The friend list is only passed on to download here. Offline items are stored
                    // regardless of msg_mark.
                    List<FriendsBean> friendsBean = DataSupport.where("guId=?", FROM_ACCOUNT).find(FriendsBean.class);
                    String value = rootJson.getString("VALUE");
                    String FROM_NAME = rootJson.getString("FROM_NAME");
                    String PIC_PATH = rootJson.getString("FROM_FACE_URL");
                    String orgId = rootJson.getString("PROJECT");
                    String localPath = "";
                    String serverPath = "";

                    if (dtype == 34) {
                        try {
                            JSONArray jsonArray = new JSONArray(value);
                            localPath = jsonArray.getJSONObject(0).getString("lat_string") + "," +
                                    jsonArray.getJSONObject(0).getString("lon_string") + "," +
                                    date;
                            value = jsonArray.getJSONObject(0).getString("address");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (dtype == 16) {
                        try {
                            JSONArray jsonArray = new JSONArray(value);
                            localPath = jsonArray.getJSONObject(0).getString("LAT_STRING") + "," +
                                    jsonArray.getJSONObject(0).getString("LON_STRING") + "," +
                                    date;
                            value = jsonArray.getJSONObject(0).getString("ADDRESS");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (dtype == 9) {
                        // Same file-name and type rewrite as in initialize. A bad array throws
                        // JSONException and is caught at the end of this method.
                        JSONArray jsonArray = new JSONArray(value);
                        serverPath = SendMessage.string(jsonArray.getJSONObject(0).getString("downloadurl"));
                        L.e("serverPath=" + serverPath);
                        localPath = serverPath.substring(serverPath.lastIndexOf("/") + 1);
                        value = localPath;
                        dtype = jsonArray.getJSONObject(0).getInt("type");
                        localPath = FileUtil.getDiskCacheDir(this) + "/" + value;
                    }
                    MessageEntity messageEntity = new MessageEntity();
                    messageEntity.setMessageId(messageid);
                    messageEntity.setContent(value);
                    messageEntity.setIsRead(0);
                    messageEntity.setIsReceiveComplete(0);
                    if (dtype == 33) {
                        messageEntity.setIsReceiveComplete(2);
                    }
                    messageEntity.setIsSenderComplete(0);
                    messageEntity.setLocalPath(localPath);
                    messageEntity.setServerPath(serverPath);
                    messageEntity.setPhotoPath(PIC_PATH);
                    messageEntity.setSender(FROM_NAME);
                    messageEntity.setSenderGuId(FROM_ACCOUNT);
                    messageEntity.setReceiverGuId(RELATIVES_ACCOUNT);
                    messageEntity.setMsgType(dtype);
                    messageEntity.setStatus(0);
                    messageEntity.setTime(date);
                    messageEntity.setType(1);
                    messageEntity.setOrgId(orgId);
                    if (dtype == 33) {
                        // Type 1 tells download to save and acknowledge only, with no notification
                        // or broadcast.
                        download(serverPath, value, messageEntity, friendsBean, msgList, 1);
                    } else {
                        // Non-voice offline items are saved before their id is acknowledged.
                        messageEntity.saveOrUpdate("messageId=?", messageEntity.getMessageId());
                        delMsgid(msgList);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private boolean getStatus(int msg_mark) {

        if (msg_mark == 0 || msg_mark == 2) {
            return true;
        }
        return false;
    }

    /**
     * Reports the given message ids to the server through MessageDao and passes four callbacks.
     * Only the second callback does anything, and it just logs the response, so the caller learns
     * nothing about success or failure.
     */
    private void delMsgid(List<String> value) {
        new MessageDao().LIVING_PUSH_DEL_MSG(value, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String _str) throws Exception {
                L.e("_str=" + _str);

                // A null response or the literal text "null" is skipped without parsing.
                if (_str == null || _str.equals("null")) {

                } else {
                    // Responses of two characters or fewer, such as "[]", are skipped. Longer ones
                    // are parsed as an array, and only the first element's ID and code fields are
                    // checked.
                    if (_str.length() > 2) {
                        JSONArray jsonArray = new JSONArray(_str);
                        JSONObject jsonObjects = jsonArray.getJSONObject(0);
                        if (!jsonObjects.isNull("ID")) {

                        } else if (!jsonObjects.isNull("code")) {

                        }
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * Chooses the text, then the tap target. A null entity gives the generic offline text, type 13
     * shows the message content, and other types show the getType label. When type is not 0,
     * messageEntity must be non-null, because its sender and org id are read.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotification(MessageEntity messageEntity, int dtype, int type) {
        String msgStr;
        if (messageEntity == null) {
            msgStr = "你有离线消息";
        } else {
            if (dtype == 13) {
                msgStr = messageEntity.getContent();
            } else {
                msgStr = getType(dtype);
            }
        }


        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        // Sound and vibration come from the system defaults. Both icons use the launcher mipmap.
        builder.setContentInfo("全智健颐生活").setContentText(msgStr).setContentTitle("你有一条新的消息").
                setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).
                setSmallIcon(R.mipmap.ic_launcher).
                setSubText("").setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setTicker(msgStr);
        //点击跳转
        Intent intent = new Intent(this, MainActivity.class);
        if (type == 0) {
            intent = new Intent(this, MainActivity.class);
        } else {
            // ChatMessageActivity receives the extras below. The admin sender gets type 3 plus the
            // admin guId, a message from the base org gets type 1 with no guId, and anyone else
            // gets type 0 plus the sender guId.
            intent = new Intent(this, ChatMessageActivity.class);
            String base_orgId = SharedPreferencesUtils.getStringSharedPreferences("BASE_ORG_ID");
            // Common.andminUser is compared first, so the admin account wins even when its org id
            // matches the base org.
            if (messageEntity.getSenderGuId().equals(Common.andminUser)) {
                intent.putExtra("type", 3);
                intent.putExtra("guId", Common.andminUser);
            } else if (messageEntity.getOrgId().equals(base_orgId)) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("guId", messageEntity.getSenderGuId());
                intent.putExtra("type", 0);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means intents to the same activity share one
        // PendingIntent. The newest notification's extras replace the older ones, which fits the
        // fixed notification id.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        //用户触摸该 notification之后消失
        builder.setAutoCancel(true);

        Notification n = builder.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // Reusing NOTIFICATION_ID replaces any notification already shown by this service.
        manager.notify(NOTIFICATION_ID, n);
    }

    private void playBeenMusic() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.seekTo(0);
            }
        });

        AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(100, 100);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w("GTIntentService", ioe);
            mediaPlayer = null;
        }
        mediaPlayer.start();
    }

    /**
     * Downloads a voice file, then saves and acknowledges its entity. type 0, from initialize,
     * also notifies and broadcasts. type 1, from offlineMsg, stays silent.
     */
    private void download(String url, final String fileName, final MessageEntity entity, List<FriendsBean> friendsBean, List<String> msgList, int type) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The body is written on a new thread so the callback thread is not held up by
                // file I/O. The steps below therefore run off that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isFlag = RxJava2AndRetrofitUtils.writeResponseBodyToDisk(response.body(), FileUtil.getDiskCacheDir(PushIntentService.this), fileName);

                        // Only a successful write leads to acknowledgement and saving. If the
                        // write fails, the entity is neither stored nor acknowledged.
                        if (isFlag) {
                            delMsgid(msgList);
                            entity.setIsReceiveComplete(0);
                            entity.saveOrUpdate("messageId=?", entity.getMessageId());
                            if (type == 0) {
                                // Matches the msg_mark rule in initialize: mark 2 broadcasts only,
                                // and any other mark, or an unknown sender, also notifies.
                                if (friendsBean != null && friendsBean.size() > 0 &&
                                        friendsBean.get(0).getMsg_mark() == 2) {
                                    sendBroadcast(PushIntentService.this);
                                } else {
                                    sendNotification(entity, entity.getMsgType(), 1);
                                    sendBroadcast(PushIntentService.this);
                                }
                            }
                        }

                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        };

        // The base URL is everything up to and including the last '/'; for example "h/f/x.amr"
        // gives "h/f/". The full URL is passed alongside it.
        RxJava2AndRetrofitUtils.downloadFileWithDynamicUrlAsync(url.substring(0, url.lastIndexOf("/") + 1), url, callback);
    }

    /**
     * Returns true only if the class resolves to a component that is the base activity of one of
     * up to 10 running tasks. If the class does not resolve, it returns false without querying
     * tasks.
     */
    private boolean isExsitActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Since Android 5.0 getRunningTasks reports only the caller's own tasks, which is
            // enough here because only this app's activity is looked for.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            //遍历taskInfoList，查看是否有任务的根Activity为目标Activity
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
