/*
 * Sends organisation, location, device-model, weather-push and app-update requests to the server.
 * Most methods build a HashMap stamped with a per-request ID from Common.getGUID(), serialize it
 * with map2RequestBody and post it via doPost to a path from Common.getMethodUrl. addDEVMOD
 * instead serializes a caller-supplied list with list2RequestBody, and checkUpData issues a
 * bodiless doGet against a different base URL. Several values, such as APP_ID and some ORG_IDs,
 * are fixed in the code rather than passed in. No state is kept, and results reach the caller only
 * through the callbacks.
 */
package cn.dalnetix.triplodging.dal;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class FunctionDao {
    /**
     * APP_ID is hard-coded to the same value that LIVING_PUSH_WEATHER_SEND_MSG sends. A change to
     * it has to be made in both methods.
     */
    public void getAppModule(String orgId, String guId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                             Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", orgId);
        map.put("ACC_GUID", guId);
        map.put("APP_ID", "107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.org.app.module.app.query.orgid.126"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Sends both the organisation and its base organisation id; neither is checked for null or
     * empty before sending.
     */
    public void queryOrgidPhone(String orgId, String baseOrgId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", orgId);
        map.put("BASE_ORG_ID", baseOrgId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.org.cont.phone.query.orgid.129"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * ORG_ID is fixed in the code, so the caller controls only paging. page and pagesize are
     * passed as strings and go out unconverted.
     */
    public void queryOrganizationChildrenByFatherOrg_id(String page, String pagesize, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                                        Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", "QLY30001");
        map.put("PAGE", page);
        map.put("PAGESIZE", pagesize);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.org.tel.children.query.orgid"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Coordinates travel as the caller's strings with no parsing. SEND_TYPE is a constant here
     * rather than a parameter, so every location this method sends carries the same value.
     */
    public void addLocationData(String accGuid, String longti, String lati, String locationType,
                                Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", accGuid);
        map.put("LONGITUDE", longti);
        map.put("LATITUDE", lati);
        map.put("LOCATION_TYPE", locationType);
        map.put("SEND_TYPE","");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.data.loc.app.add.guid.125"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Uses GET with no map, no request ID and no body. The endpoint is a fixed file path under a
     * base URL separate from the one used for the POST calls.
     */
    public void checkUpData(Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        RxJava2AndRetrofitUtils.doGet("http://update.example/out_update/app/", "tripLodgingjson.php?ver.json", onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Both ORG_ID and APP_ID are fixed here. This ORG_ID differs from the one in
     * queryOrganizationChildrenByFatherOrg_id, so the two are not interchangeable.
     */
    public void LIVING_PUSH_WEATHER_SEND_MSG(String guId, String userCity,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete){
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",guId);
        map.put("ORG_ID","QLY10147");
        map.put("CITY_NAME",userCity);
        //com.dalnetix.living.push.weather.send.msg
            map.put("APP_ID","107");
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map,true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.push.weather.send.msg"),body,onNextAtIOThread,onNext,onError,onComplete);

    }

    /**
     * The list is serialized as given and no request ID is added by this method. Any ID an entry
     * needs must already be inside its map.
     */
    public void addDEVMOD(List<Map> list,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete){
        RequestBody body = RxJava2AndRetrofitUtils.list2RequestBody(list);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cust.tp.dev.mod.130"),body,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * Sends only the request ID and PRODUCT_ID, the same key bindDevice in EBanDao uses for the
     * product.
     */
    public void CSTD_CHECK_PROID(String productId,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,Consumer<? super Throwable> onError,Action onComplete){
        Map<String,Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("PRODUCT_ID",productId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map,true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.cstd.check.proid.130"),body,onNextAtIOThread,onNext,onError,onComplete);
    }
}
