/*
 * Builds chat-message JSON by string concatenation and sends messages through MessageDao, tracking
 * each one in a saved MessageEntity. addMsg creates and saves the entity, then either uploads a
 * file with LIVING_PUSH_FILE_UPLOAD (types 31 and 33) or posts the JSON with sendMsg. sendlxMsg
 * does the same for an entity that is already stored. An upload answered with RCode "0" records
 * the download URL and then goes through sendMsg with a file payload. Each path that sets a status
 * writes isSenderComplete (0 for an accepted send, 2 when offline or on error), saves the entity
 * and calls PushIntentService.sendBroadcast.
 */
package cn.dalnetix.triplodging.utils;

import android.content.Context;

import cn.dalnetix.triplodging.dal.MessageDao;
import cn.dalnetix.triplodging.entity.MessageEntity;
import cn.dalnetix.triplodging.service.PushIntentService;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMessage {
    /**
     * Produces one flat JSON object in which every value is a quoted string, including DEVICE_TYPE
     * and a fixed LEVEL of "0". Only VALUE goes through string2Json, so a null VALUE throws
     * NullPointerException. The other arguments are inserted as given, and a null one appears as
     * the text null inside quotes. When VALUE is itself JSON, such as the location or file arrays,
     * its quotes are escaped and the receiver gets it as a nested string: [{"a":"b"}] becomes
     * "[{\"a\":\"b\"}]".
     */
    public static String objectToJson(String FROM_NAME, String VALUE, int devtceType, String RELATIVES_ACCOUNT, String DATE, String messageId, String FROM_FACE_URL, String fromAccount, String PROJECT) {
        StringBuffer messsages = new StringBuffer();
        messsages.append("{");
        messsages.append("\"FROM_NAME\":");
        messsages.append("\"" + FROM_NAME + "\"" + ",");

        messsages.append("\"DEVICE_TYPE\":");
        messsages.append("\"" + devtceType + "\"" + ",");

        messsages.append("\"VALUE\":");
        messsages.append("\"" + string2Json(VALUE) + "\"" + ",");

        messsages.append("\"DATE\":");
        messsages.append("\"" + DATE + "\"" + ",");

        messsages.append("\"RELATIVES_ACCOUNT\":");
        messsages.append("\"" + RELATIVES_ACCOUNT + "\"" + ",");

        messsages.append("\"FROM_FACE_URL\":");
        messsages.append("\"" + FROM_FACE_URL + "\"" + ",");//头像

        messsages.append("\"LEVEL\":");
        messsages.append("\"" + 0 + "\"" + ",");

        messsages.append("\"FROM_ACCOUNT\":");
        messsages.append("\"" + fromAccount + "\"" + ",");

        messsages.append("\"PROJECT\":");
        messsages.append("\"" + PROJECT + "\"" + ",");


        messsages.append("\"MESSAGEID\":");
        // The last pair has no trailing comma, so the closing brace yields a well-formed object.
        messsages.append("\"" + messageId + "\"");

        messsages.append("}");
        return messsages.toString();
    }

    /**
     * Returns a one-element array in which type is written unquoted as a number, unlike
     * objectToJson; for example, type 31 and path p give [{"type":31,"downloadurl":"p"}]. path is
     * inserted without escaping.
     */
    public static String objectToJsonFile(int devtceType, String path) {
        StringBuffer messsages = new StringBuffer();
        messsages.append("{");
        messsages.append("\"type\":");//文件类型
        messsages.append(devtceType + "" + ",");

        messsages.append("\"downloadurl\":");
        messsages.append("\"" + path + "\"");//url

        messsages.append("}");
        return "[" + messsages.toString() + "]";
    }

    /**
     * Wraps the coordinates and address in a one-element array, each as an unescaped quoted
     * string. addMsg passes the message text as address and embeds the result as the VALUE of
     * objectToJson.
     */
    public static String objectToJsonMap(String lat_string, String lon_string, String address) {
        StringBuffer messsages = new StringBuffer();
        messsages.append("{");
        messsages.append("\"lat_string\":");
        messsages.append("\"" + lat_string + "\"" + ",");

        messsages.append("\"lon_string\":");
        messsages.append("\"" + lon_string + "\"" + ",");

        messsages.append("\"address\":");
        messsages.append("\"" + address + "\"");

        messsages.append("}");
        return "[" + messsages.toString() + "]";
    }

    /**
     * messageId becomes ID, SCHEDULE_TYPE is fixed at "1", and only VALUE (written as
     * SCHEDULE_CONTENT) is escaped.
     */
    public static String objectRCToJson(String ACC_GUID, String SET_ACC_GUID, String SCHEDULE_NAME, String VALUE, String messageId, String date) {
        StringBuffer messsages = new StringBuffer();
        messsages.append("{");
        messsages.append("\"ID\":");
        messsages.append("\"" + messageId + "\"" + ",");

        messsages.append("\"ACC_GUID\":");
        messsages.append("\"" + ACC_GUID + "\"" + ",");

        messsages.append("\"SET_ACC_GUID\":");
        messsages.append("\"" + SET_ACC_GUID + "\"" + ",");

        messsages.append("\"SCHEDULE_NAME\":");
        messsages.append("\"" + SCHEDULE_NAME + "\"" + ",");

        messsages.append("\"SCHEDULE_TYPE\":");
        messsages.append("\"" + 1 + "\"" + ",");

        messsages.append("\"LAUNCH_DATE\":");
        messsages.append("\"" + date + "\"" + ",");

        messsages.append("\"SCHEDULE_CONTENT\":");
        messsages.append("\"" + string2Json(VALUE) + "\"");

        messsages.append("}");
        return messsages.toString();
    }


    /**
     * Escapes text for use inside a JSON string literal. Quote, backslash, slash and the control
     * characters b, f, n, r and t get a backslash form, and every other character, including other
     * control characters, is copied. For example, a"b/c becomes a\"b\/c. A null argument throws
     * NullPointerException.
     */
    public static String string2Json(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Drops every double quote and keeps all other characters, so "x" becomes x.
     */
    public static String string(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\"':
                    sb.append("");
                    break;

                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The quote case appends the same quote character, so the result always has the same
     * characters as the input.
     */
    public static String strings(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\"':
                    sb.append('\"');
                    break;

                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Deletes, rather than escapes, each character that string2Json handles; a/b followed by a
     * newline becomes ab.
     */
    public static String string2Jsons(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\"':
                    sb.append("");
                    break;
                case '\\':
                    sb.append("");
                    break;
                case '/':
                    sb.append("");
                    break;
                case '\b':
                    sb.append("");
                    break;
                case '\f':
                    sb.append("");
                    break;
                case '\n':
                    sb.append("");
                    break;
                case '\r':
                    sb.append("");
                    break;
                case '\t':
                    sb.append("");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Sender GUID, name and photo path come from shared preferences. orgType 1 selects
     * BASE_ORG_ID, and any other value keeps the fixed default org id. The entity is saved before
     * any network attempt, so it exists locally whatever the send outcome, and the callbacks later
     * update and re-save this same instance.
     */
    public static void addMsg(final Context context, String value, int devtceType, final String fguId, int orgType, String lat_string, String lon_string, String path) {
        L.e("===aa=" + path);
        String guId = SharedPreferencesUtils.getStringSharedPreferences(SharedPreferencesName.ACC_GUID);
        final String accountName = SharedPreferencesUtils.getStringSharedPreferences(SharedPreferencesName.CUSTOMER_NAME);
        String PIC_PATH = SharedPreferencesUtils.getStringSharedPreferences(SharedPreferencesName.PIC_PATH);
        String orgId = "QLY10147";
        if (orgType == 1) {
            orgId = SharedPreferencesUtils.getStringSharedPreferences(SharedPreferencesName.BASE_ORG_ID);
        }
        final String msgId = Common.getGUID();
        String Datetime = DateUtil.getCurrentTime();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setMessageId(msgId);
        messageEntity.setContent(value);
        messageEntity.setIsRead(1);
        messageEntity.setOrgId(orgId);
        messageEntity.setIsReceiveComplete(0);
        messageEntity.setIsSenderComplete(0);
        messageEntity.setLocalPath(path);
        messageEntity.setServerPath("");
        messageEntity.setPhotoPath(PIC_PATH);
        messageEntity.setSender(accountName);
        messageEntity.setSenderGuId(guId);
        messageEntity.setReceiverGuId(fguId);
        messageEntity.setMsgType(devtceType);
        messageEntity.setStatus(1);
        messageEntity.setTime(Datetime);
        messageEntity.setType(0);
        String messages = SendMessage.objectToJson(accountName, value, devtceType, fguId, Datetime, msgId, PIC_PATH, guId, orgId);//文本
        // 位置消息
        if (devtceType == 34) {
            // Stores lat,lon,time in localPath. sendlxMsg later splits this on commas and uses the
            // first two parts, so neither coordinate may contain a comma.
            messageEntity.setLocalPath(lat_string + "," + lon_string + "," + Datetime);
            String msg = SendMessage.objectToJsonMap(lat_string, lon_string, value);
            // For a location message, value becomes the address field and the whole array is sent
            // as the escaped VALUE, replacing the text payload built above.
            messages = SendMessage.objectToJson(accountName, msg, devtceType, fguId, Datetime, msgId, PIC_PATH, guId, orgId);
        }
        final String finalMessages = messages;
        messageEntity.save();

        // Types 31 and 33 need the file at path uploaded first, and the text JSON is sent only for
        // other types. When offline, the entity is marked 2 and a broadcast is sent, with no retry
        // here.
        if (MNetUtils.isConnected(context)) {
            if (devtceType == 33 || devtceType == 31) {
                File file = new File(path);
                L.e("fileaa=========" + file);
                SendMessage.LIVING_PUSH_FILE_UPLOAD(context, file, guId, devtceType, orgId, orgType, messageEntity);

            } else {
                sendMsg(context, finalMessages, fguId, guId, orgId, orgType, messageEntity);
            }
        } else {
            messageEntity.setIsSenderComplete(2);
            messageEntity.save();
            PushIntentService.sendBroadcast(context);
        }

    }

    /**
     * Uploads mFile with a query string that carries its name and MD5, then sends a file message
     * when the upload succeeds. type 33 is tagged audio and every other type pic.
     */
    public static void LIVING_PUSH_FILE_UPLOAD(final Context context, File mFile, String ac, final int type, final String orgId, final int orgType, final MessageEntity messageEntity) {
        String file_type = "pic";
        if (type == 33) {
            file_type = "audio";
        }
        try {
            String baseUrl = "http://203.0.113.10:8999/LivingApi/living_api/";
            //method session timestamp format(json) app_key v(1) sign  signMethod
            String url = "rest?method=%s&session=&timestamp=&format=json&app_key=&v=1&sign=&sign_method=&ac=%s&orgid=%s&file_name=%s&file_md5=%s&file_type=%s";
            String method = "com.dalnetix.living.push.file.upload";
            String orgid = orgId;


            L.e(mFile.getName() + "\n" + mFile.isFile());
            String file_name = mFile.getName();
            String file_md5 = MD5Util.getFileMD5String(mFile);

            // The six %s are filled, in order, by method, ac, orgid, file name, MD5 and file type;
            // session, timestamp, app_key, sign and sign_method are sent empty.
            String formatUrl = String.format(url, method, ac, orgid, file_name, file_md5, file_type);
            L.e(baseUrl + formatUrl);

            RxJava2AndRetrofitUtils.doPostFile(baseUrl, formatUrl, mFile
                    , new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {

                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.e(s);
                            // A response of two characters or fewer is ignored; otherwise the
                            // first element of a JSON array is read for RCode. Any RCode other
                            // than "0" leaves the entity untouched.
                            if (s != null && s.length() > 2) {
                                JSONArray returnLists = new JSONArray(s);
                                JSONObject jsonObject = returnLists.getJSONObject(0);
                                if (!jsonObject.isNull("RCode")
                                        && jsonObject.getString("RCode").equals("0")) {
                                    String downloadurl = jsonObject.getString("DOWN_LOAD_URL");
                                    messageEntity.setServerPath(downloadurl);
                                    messageEntity.save();
                                    // The outer DEVICE_TYPE is 9 while the inner array keeps the
                                    // original type. The stored sender, receiver, time and id are
                                    // reused, so the sent message carries the same message id as
                                    // the local entity.
                                    String messages = SendMessage.objectToJson(messageEntity.getSender(), SendMessage.objectToJsonFile(type, downloadurl), 9, messageEntity.getReceiverGuId(), messageEntity.getTime(), messageEntity.getMessageId(), messageEntity.getPhotoPath(), messageEntity.getSenderGuId(), orgId);
                                    sendMsg(context, messages, messageEntity.getReceiverGuId(), messageEntity.getSenderGuId(), orgId, orgType, messageEntity);

                                }
                            }
                        }
                    }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An upload error marks the entity 2, saves it and sends the
                            // broadcast, as the offline path does.
                            messageEntity.setIsSenderComplete(2);
                            messageEntity.save();
                            PushIntentService.sendBroadcast(context);
                        }
                    }
                    , new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
            L.e("finish");
        } catch (IOException e) {
            // An IOException raised in the try block is only printed, and the entity keeps
            // whatever status it had.
            e.printStackTrace();
        }
    }

    /**
     * Posts VALUE through MessageDao, whose argument order is orgId, fromAccount,
     * RELATIVES_ACCOUNT, VALUE, orgType. Only the result callback and the error callback update
     * messageEntity.
     */
    public static void sendMsg(final Context context, String VALUE, String RELATIVES_ACCOUNT, String fromAccount, String orgId, int orgType, final MessageEntity messageEntity) {
        new MessageDao().LIVING_PUSH_OTHER_SEND_MSG(orgId, fromAccount, RELATIVES_ACCOUNT, VALUE, orgType
                , new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        L.e("s=" + s);
                        // The default of 2 applies whenever a response arrives without RCode "0"
                        // or "113", for example RCode "500" or no RCode key at all; both listed
                        // codes map to 0.
                        int senderStaus = 2;
                        // A null response, or one of two characters or fewer, changes nothing and
                        // sends no broadcast.
                        if (s != null && s.length() > 2) {
                            Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                            if (map.containsKey("RCode")) {
                                switch ((String) map.get("RCode")) {
                                    case "0":
                                        senderStaus = 0;
                                        break;
                                    case "113":
                                        senderStaus = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            messageEntity.setIsSenderComplete(senderStaus);
                            messageEntity.save();
                            PushIntentService.sendBroadcast(context);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        messageEntity.setIsSenderComplete(2);
                        messageEntity.save();
                        PushIntentService.sendBroadcast(context);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Re-sends a stored entity by rebuilding its JSON from the saved fields rather than from
     * preferences. Location, file and offline handling follow addMsg.
     */
    public static void sendlxMsg(final Context context, final MessageEntity messageEntity, int orgType) {
        String guId = messageEntity.getSenderGuId();
        String fguId = messageEntity.getReceiverGuId();
        String messages = SendMessage.objectToJson(messageEntity.getSender(), messageEntity.getContent(), messageEntity.getMsgType(), fguId, messageEntity.getTime(), messageEntity.getMessageId(), messageEntity.getPhotoPath(), guId, messageEntity.getOrgId());
        if (messageEntity.getMsgType() == 34) {
            // Expects the lat,lon,time form written by addMsg; fewer than two comma-separated
            // parts throw ArrayIndexOutOfBoundsException.
            String[] loc = messageEntity.getLocalPath().split(",");
            messages = SendMessage.objectToJson(messageEntity.getSender(), SendMessage.objectToJsonMap(loc[0], loc[1], messageEntity.getContent()), messageEntity.getMsgType(), fguId, messageEntity.getTime(), messageEntity.getMessageId(), messageEntity.getPhotoPath(), guId, messageEntity.getOrgId());
        }
        String orgId = messageEntity.getOrgId();
        if (MNetUtils.isConnected(context)) {
            if (messageEntity.getMsgType() == 33 || messageEntity.getMsgType() == 31) {
                File file = new File(messageEntity.getLocalPath());
                L.e("file=" + file);
                SendMessage.LIVING_PUSH_FILE_UPLOAD(context, file, fguId, messageEntity.getMsgType(), orgId, orgType, messageEntity);

            } else {
                sendMsg(context, messages, fguId, guId, orgId, orgType, messageEntity);
            }
        } else {
            messageEntity.setIsSenderComplete(2);
            messageEntity.save();
            PushIntentService.sendBroadcast(context);
        }

    }
}
