/*
 * Each contact, contact-group and last-location request to one remote API is wrapped as a void
 * method. The method fills a HashMap, turns it into an OkHttp RequestBody with
 * RxJava2AndRetrofitUtils.map2RequestBody(map, true), and hands it to
 * RxJava2AndRetrofitUtils.doPost along with an operation name resolved by Common.getMethodUrl.
 * Every request sends an ID from Common.getGUID(), and all but the location query also send the
 * fixed APP_ID "107". Nothing is returned: the response string and any failure reach the caller
 * only through the four callbacks, which each method passes on unchanged. The class has no fields,
 * so calls share no state and need no particular order.
 */
package cn.dalnetix.triplodging.dal;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds no state and declares no constructor, so one instance can serve any number of calls. The
 * base address is written out again in every method, so moving the server means editing each
 * method.
 */
public class ContactDao {

    /**
     * 模糊查询联系人
     */
    public void LIVING_CA_SEARCH_FUZZY_GUID( String INPUT, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        // The base address is the same in all methods. The server operation that runs is chosen
        // only by the string passed to Common.getMethodUrl in the doPost call.
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        // Common.getGUID() is called once per request, and its result fills ID, so no
        // caller-supplied value sets this field.
        map.put("ID", Common.getGUID());
        map.put("INPUT", INPUT);
        // ORG_ID "QLY10147" is sent only here and in LIVING_CSTF_QUERY_GUID; every other request
        // leaves it out.
        map.put("ORG_ID", "QLY10147");
        map.put("APP_ID", "107");
        // A HashMap keeps no insertion order, so the order of the put calls above says nothing
        // about field order in the body. A repeated key would overwrite the earlier value.
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        // doPost gets the callbacks exactly as given. This method returns at once, so the caller
        // learns the outcome only when a callback fires.
        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.ca.search.fuzzy.guid"), body, onNextAtIOThread,onNext, onError, onComplete);


    }

    /**
     * 申请成为联系人
     */
    public void LIVING_CSTF_ADD_GUID(String ACC_GUID, String FRIEND_ACC_GUID, String REMARK, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        // Both account values are put without any check here. A null or two equal values go into
        // the map as they are.
        map.put("ACC_GUID", ACC_GUID);
        map.put("FRIEND_ACC_GUID", FRIEND_ACC_GUID);
        map.put("REMARK", REMARK);
        map.put("APP_ID", "107");
        // Every method passes true as the second argument to map2RequestBody, so all requests in
        // this class are turned into bodies the same way.
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        // This operation name ends in ".122", as do 10 of the 13 in this class.
        // LIVING_CSTF_MODM_GUID uses ".123", and the fuzzy search and location query have no
        // suffix, so copy the exact string when adding a method.
        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstf.add.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 确认添加联系人
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTF_COMF_GUID(String ACC_GUID, String FRIEND_ACC_GUID, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        // The confirm, re-add and delete requests build identical maps of ID, ACC_GUID,
        // FRIEND_ACC_GUID and APP_ID. Only the operation name given to getMethodUrl tells them
        // apart.
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("FRIEND_ACC_GUID", FRIEND_ACC_GUID);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstf.comf.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 重新添加联系人
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTF_REFADD_GUID(String ACC_GUID, String FRIEND_ACC_GUID, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("FRIEND_ACC_GUID", FRIEND_ACC_GUID);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        // Because its map matches the confirm request field for field, a wrong operation string
        // here would send the same data to a different operation with no error raised on this
        // side.
        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstf.refadd.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 删除联系人
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTF_DEL_GUID(String ACC_GUID, String FRIEND_ACC_GUID, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("FRIEND_ACC_GUID", FRIEND_ACC_GUID);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstf.del.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }
    /**
     * 修改联系人功能
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTF_MODM_GUID(String ACC_GUID, String FRIEND_ACC_GUID, String H_DATA_MARK,String LOC_MARK,String CAM_MARK, String MSG_MARK,String PRIVACY_MARK,
                                      String FENCE_MARK,String BOX_MARK,String EBAN_MARK,String WATCH_MARK,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("FRIEND_ACC_GUID", FRIEND_ACC_GUID);
        // The nine flag strings are copied into keys of the same names with no check on their
        // values. Any rule about what they may hold is not enforced here.
        map.put("H_DATA_MARK", H_DATA_MARK);
        map.put("LOC_MARK", LOC_MARK);
        map.put("CAM_MARK", CAM_MARK);
        map.put("MSG_MARK", MSG_MARK);
        map.put("PRIVACY_MARK", PRIVACY_MARK);
        map.put("FENCE_MARK", FENCE_MARK);
        map.put("BOX_MARK", BOX_MARK);
        map.put("EBAN_MARK", EBAN_MARK);
        map.put("WATCH_MARK", WATCH_MARK);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        // This body carries thirteen keys, the most of any request in this class. It still goes
        // through the same map2RequestBody and doPost path as the others.
        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstf.modm.guid.123"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 查询联系人
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTF_QUERY_GUID(String ACC_GUID,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        // Besides the account, the contact query adds ORG_ID, unlike the group query in
        // LIVING_CSTFG_QUERY_GUID, which sends only ID, ACC_GUID and APP_ID.
        map.put("ORG_ID", "QLY10147");
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstf.query.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 添加联系人分组
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTFG_ADD_GUID(String ACC_GUID, String GROUP_NAME, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        // Adding a group sends only GROUP_NAME to describe it; no group number is sent.
        map.put("GROUP_NAME", GROUP_NAME);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstfg.add.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 修改联系人分组
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTFG_MOD_GUID(String ACC_GUID, String GROUP_NAME, String CUS_FRIEND_GROUP_SN, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("GROUP_NAME", GROUP_NAME);
        // Modifying a group sends both GROUP_NAME and CUS_FRIEND_GROUP_SN. LIVING_CSTFG_DEL_GUID
        // and LIVING_CSTF_MODG_GUID send only GROUP_NAME, so those two identify the group by its
        // name alone.
        map.put("CUS_FRIEND_GROUP_SN", CUS_FRIEND_GROUP_SN);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstfg.mod.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 删除联系人分组
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTFG_DEL_GUID(String ACC_GUID, String GROUP_NAME, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("GROUP_NAME", GROUP_NAME);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstfg.del.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 查询联系人分组
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTFG_QUERY_GUID(String ACC_GUID, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstfg.query.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }


    /**
     * 设置联系人分组
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CSTF_MODG_GUID(String ACC_GUID, String FRIEND_ACC_GUID, String GROUP_NAME, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("FRIEND_ACC_GUID", FRIEND_ACC_GUID);
        // Assigning a contact to a group sends both account values plus GROUP_NAME. The group is
        // again named by text rather than by CUS_FRIEND_GROUP_SN.
        map.put("GROUP_NAME", GROUP_NAME);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.cstf.modg.guid.122"), body, onNextAtIOThread, onNext, onError, onComplete);


    }

    /**
     * 查询联系人最后一次位置
     * @param onNextAtIOThread
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void queryFriendLocation( String ACC_GUID, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete ){
        String url = "http://203.0.113.10:8999/LivingApi/living_api/";
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        // Only this method omits APP_ID. It sends the fixed RECORD_NO "6" and DT_ID "MOBILE"
        // instead, and callers cannot change either value.
        map.put("RECORD_NO", "6");
        map.put("DT_ID", "MOBILE");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);

        // The location request goes to the same base address as the contact calls. Only its
        // operation name differs, and that name has no numeric suffix.
        RxJava2AndRetrofitUtils.doPost(url, Common.getMethodUrl("com.dalnetix.living.data.loc.query.last.guid"), body, onNextAtIOThread, onNext, onError, onComplete);


    }



}
