/*
 * Sends health requests to a remote living API: one query of account health data and three
 * uploads, carrying HP, LP and HR readings, BG readings, or a temperature. Each method puts an ID
 * from Common.getGUID() and its fields into a new HashMap. It converts the map with
 * RxJava2AndRetrofitUtils.map2RequestBody and posts it with doPost to one shared base URL, using a
 * method path from Common.getMethodUrl. Results reach the caller only through the four callbacks
 * passed in. The methods return nothing and keep no state, so they can be called in any order.
 */
package cn.dalnetix.triplodging.dal;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class HealthDao {
    /**
     * ORG_ID is fixed here rather than passed in as in the add methods, so ACC_GUID is the only
     * request field the caller controls.
     */
    public void LIVING_CA_HDATA_QUERY(String ACC_GUID, Consumer<? super String> onNextAtIOThread,
                                      Consumer<? super String> onNext,
                                      Consumer<? super Throwable> onError,
                                      Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", "QLY10147");
        map.put("ACC_GUID", ACC_GUID);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        // The callbacks go to doPost unchanged; this method neither waits for nor inspects the
        // reply.
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.ca.hdata.query"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    public void addBP(String ACC_GUID,
                      String ORG_ID,
                      String HP,
                      String LP,
                      String HR,
                      String DEV_MAC,
                      Consumer<? super String> onNextAtIOThread,
                      Consumer<? super String> onNext,
                      Consumer<? super Throwable> onError,
                      Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("ORG_ID", ORG_ID);
        // SON_ORG_ID and DT_ID are sent as empty strings, so the keys are present even though the
        // caller cannot set them.
        map.put("SON_ORG_ID", "");
        map.put("HP", HP);
        map.put("LP", LP);
        map.put("HR", HR);
        // Colons are stripped from DEV_MAC, so AA:BB:CC is sent as AABBCC. A null DEV_MAC throws
        // NullPointerException here, before any request is built.
        map.put("DEV_MAC", DEV_MAC.replaceAll(":", ""));
        map.put("DT_ID", "");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.bp.add.guid"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    public void addBG(String ACC_GUID,
                      String ORG_ID,
                      String BG,
                      String TIME_MARK,
                      String DEV_MAC,
                      Consumer<? super String> onNextAtIOThread,
                      Consumer<? super String> onNext,
                      Consumer<? super Throwable> onError,
                      Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("ORG_ID", ORG_ID);
        map.put("SON_ORG_ID", "");
        map.put("BG", BG);
        map.put("TIME_MARK", TIME_MARK);
        // DEV_MAC gets the same colon stripping as in addBP, while TIME_MARK is passed through as
        // given.
        map.put("DEV_MAC", DEV_MAC.replaceAll(":", ""));
        map.put("DT_ID", "");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.bg.add.guid"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Builds the same kind of map as addBP and addBG, but sends no DT_ID key.
     */
    public void addT(String ACC_GUID, String ORG_ID, String TEMPERATURE, String DEV_MAC, Consumer<? super String> onNextAtIOThread,
                     Consumer<? super String> onNext,
                     Consumer<? super Throwable> onError,
                     Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        map.put("ORG_ID", ORG_ID);
        map.put("SON_ORG_ID", "");
        map.put("TEMPERATURE", TEMPERATURE);
        map.put("DEV_MAC", DEV_MAC.replaceAll(":", ""));
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.t.add.guid"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

}
