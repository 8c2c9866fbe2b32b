/*
 * Sends push-message requests to the remote living API: a direct or group send chosen by a type
 * flag, a dedicated group send, a fetch of offline messages for an account, and a batch delete by
 * message ID. Four of the five methods put an ID from Common.getGUID() and their fields into a
 * HashMap, then post it via map2RequestBody and doPost. The target is one base URL plus a method
 * path from Common.getMethodUrl. The delete instead builds a list of maps and uses
 * list2RequestBody. All results arrive through the caller's callbacks, and nothing is stored
 * between calls.
 */
package cn.dalnetix.triplodging.dal;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MessageDao {
    /**
     * A type of 0 sends to the single recipient TO_ACC_GUID and adds APP_ID. Any other value, for
     * example 1 or -1, takes the group path instead. On that path TO_ACC_GUID is ignored, and the
     * request has the same keys and method path as LIVING_PUSH_GROUP_SEND_MSG.
     */
    public void LIVING_PUSH_OTHER_SEND_MSG(String ORG_ID,
                                            String FROM_ACC_GUID, String TO_ACC_GUID, String MSG, int type,
                                            Consumer<? super String> onNextAtIOThread,
                                            Consumer<? super String> onNext,
                                            Consumer<? super Throwable> onError,
                                            Action onComplete) {
        if (type == 0) {
            // Logs the type and ORG_ID through L.e before the direct send; the group branch logs
            // nothing.
            L.e(type + "====" + ORG_ID);
            Map<String, Object> map = new HashMap<>();
            map.put("ID", Common.getGUID());
            map.put("ORG_ID", ORG_ID);
            map.put("FROM_ACC_GUID", FROM_ACC_GUID);
            map.put("TO_ACC_GUID", TO_ACC_GUID);
            map.put("MSG", MSG);
            // APP_ID is a fixed value, and only the direct-send branch includes it.
            map.put("APP_ID", "107");
            RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
            RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.push.android.send.msg.guid"), body,
                    onNextAtIOThread, onNext, onError, onComplete);
        } else {
            // ORG_ID, FROM_ACC_GUID and MSG are the only fields sent on this branch, matching
            // LIVING_PUSH_GROUP_SEND_MSG.
            Map<String, Object> map = new HashMap<>();
            map.put("ID", Common.getGUID());
            map.put("ORG_ID", ORG_ID);
            map.put("FROM_ACC_GUID", FROM_ACC_GUID);
            map.put("MSG", MSG);
            RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
            RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.push.android.send.msg.group"), body,
                    onNextAtIOThread, onNext, onError, onComplete);
        }

    }

    /**
     * Builds exactly the map of the non-zero branch of LIVING_PUSH_OTHER_SEND_MSG, so either
     * method can be used for a group send.
     */
    public void LIVING_PUSH_GROUP_SEND_MSG(String ORG_ID,
                                           String FROM_ACC_GUID, String MSG,
                                           Consumer<? super String> onNextAtIOThread,
                                           Consumer<? super String> onNext,
                                           Consumer<? super Throwable> onError,
                                           Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", ORG_ID);
        map.put("FROM_ACC_GUID", FROM_ACC_GUID);
        map.put("MSG", MSG);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.push.android.send.msg.group"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * The parameter FROM_ACC_GUID is sent under the key TO_ACC_GUID, so the account passed in
     * fills the recipient field of the offline-message request. ORG_ID and TYPE are fixed values.
     */
    public void LIVING_PUSH_OFFLINE_MSG(String FROM_ACC_GUID,
                                        Consumer<? super String> onNextAtIOThread,
                                        Consumer<? super String> onNext,
                                        Consumer<? super Throwable> onError,
                                        Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", "QLY10147");
        map.put("TO_ACC_GUID", FROM_ACC_GUID);
        map.put("TYPE", "LOGIN");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.push.get.offline.msg.guid"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Each message ID in deliteList becomes its own map with a separate generated ID. The maps go
     * out together in one request body, in list order. An empty list still reaches
     * list2RequestBody and doPost with no entries, and a null list throws NullPointerException in
     * the for-each loop.
     */
    public void LIVING_PUSH_DEL_MSG(List<String> deliteList,
                                    Consumer<? super String> onNextAtIOThread,
                                    Consumer<? super String> onNext,
                                    Consumer<? super Throwable> onError,
                                    Action onComplete) {
        List<Map> list = new ArrayList<>();
        for (String MSG_ID : deliteList) {
            Map map = new HashMap<>();
            map.put("ID", Common.getGUID());
            map.put("MSG_ID", MSG_ID);
            list.add(map);
        }
        // The body is built from a list rather than a single map, so this request uses
        // list2RequestBody, unlike the other methods here.
        RequestBody body = RxJava2AndRetrofitUtils.list2RequestBody(list);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.push.del.sended.msg.msgid"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

}
