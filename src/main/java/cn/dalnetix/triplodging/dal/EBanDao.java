/*
 * Wraps server endpoints for device binding, daily and weekly reports, reminders, watch settings,
 * location, walk and sleep data as asynchronous POST calls. Every method except
 * saveOrUpdateRemindRewrite, which only delegates, follows the same steps. It builds a fresh
 * HashMap of upper-case request keys and adds a per-request ID from Common.getGUID(). It then
 * converts the map with map2RequestBody and hands it to RxJava2AndRetrofitUtils.doPost along with
 * the shared base URL and an endpoint path. The class holds no fields, so its methods can be
 * called in any order. Nothing is returned; the response string, any error and completion reach
 * the caller only through the four callbacks, which are forwarded unchanged.
 */
package cn.dalnetix.triplodging.dal;

import android.text.TextUtils;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class EBanDao {

    /**
     * Binds a product to the account given by guId. The payload is just the request ID, ACC_GUID
     * and PRODUCT_ID, and the arguments are put into the map as they are, with no null or empty
     * checks.
     */
    public void bindDevice(String guId, String productId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                           Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        // The ID is fetched from Common.getGUID() on every call rather than stored, so each
        // request carries its own value as produced there. Every other method in this class
        // repeats this step.
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("PRODUCT_ID", productId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        // The endpoint path comes from Common.getMethodUrl applied to a dotted method name. Which
        // thread runs onNextAtIOThread versus onNext is decided inside doPost, not here.
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cstd.bind.proid.131"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Same flow as bindDevice, but the device is identified by IMEI instead of PRODUCT_ID and sent
     * to a different method name.
     */
    public void bindDeviceByIMEI(String guId, String imei, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                 Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("IMEI", imei);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cstd.bind.imei.131"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Unbinding sends both SN and DT_ID alongside the account, so a caller must supply the device
     * type as well as the serial number.
     */
    public void unbindDeviceBySn(String guId, String sn, String dtId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                 Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("SN", sn);
        map.put("DT_ID",dtId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cstd.unbind.guid.sn.131"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * The payload is only ACC_GUID and SEARCH_DATE. searchDate is forwarded as a raw string, so
     * its format must already match what the server expects.
     */
    public void queryEBanDailyReport(String guId, String sn, String searchDate, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                     Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("SEARCH_DATE", searchDate);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.eban.day.info.query.130"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Builds exactly the same payload as queryEBanDailyReport and differs only in the method name.
     * Both can therefore be called with identical arguments to get the raw report and its
     * statistics.
     */
    public void queryEBanDailyReportStatistics(String guId, String sn, String searchDate, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                     Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("SEARCH_DATE", searchDate);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.eban.day.info.statistic.query.130"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Creates a reminder without any REMIND_ID key. saveOrUpdateRemindRewrite routes here whenever
     * the reminder id is null or empty.
     */
    public void addAffectionRemind(String guId, String remindType, String content, String repeat, String remindDate, String remindTime,
                                   Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("REMIND_TYPE", remindType);
        map.put("CONTENT", content);
        map.put("REPEAT", repeat);
        map.put("REMIND_DATE", remindDate);
        map.put("REMIND_TIME", remindTime);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.eban.remind.info.add.130"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Lists the account's devices filtered by DT_ID. This uses the same DT_ID key that
     * unbindDeviceBySn and queryLastLocationOrMore send.
     */
    public void queryEBanDeviceList(String guId, String dtId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("DT_ID", dtId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cstd.query.guid.dtid.131"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Sends only the request ID and ACC_GUID, so the week of data returned is chosen entirely by
     * the server for that account.
     */
    public void queryOneWeekInfo(String guId,String sn,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID",guId);
        RequestBody body  = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.eban.senven.day.info.query.130"),body, onNextAtIOThread, onNext, onError, onComplete);
    }


    /**
     * Watch setting keyed by IMEI with no ACC_GUID. Its path comes from Common.getHiWatchClientUrl
     * with a plain name instead of getMethodUrl with a dotted method name.
     */
    public void setLocationTime(String imei, String time, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("IMEI", imei);
        map.put("TIME", time);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getHiWatchClientUrl("setLocationTime"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * All three SOS keys are put unconditionally. A slot the caller leaves null or empty is
     * therefore still sent under its key rather than omitted.
     */
    public void setSOS(String imei, String sos1, String sos2, String sos3, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                       Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("IMEI", imei);
        map.put("SOS1",sos1);
        map.put("SOS2",sos2);
        map.put("SOS3",sos3);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getHiWatchClientUrl("setSOS"), body, onNextAtIOThread, onNext, onError, onComplete);
    }
    /**
     * recordno is forwarded as a string under RECORD_NO together with the account and device type.
     * The caller decides whether one record or more is asked for.
     */
    public void queryLastLocationOrMore(String accGuid,String recordno,String dtId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                                        Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID",accGuid);
        map.put("RECORD_NO",recordno);
        map.put("DT_ID",dtId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.data.loc.query.last.guid"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Asks for walk records whose creation date lies between beginTime and endTime, sent as
     * BEGIN_CREATION_DATE and END_CREATION_DATE exactly as given.
     */
    public void queryWalkData(String accGuid,String beginTime,String endTime,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                              Consumer<? super Throwable> onError, Action onComplete){
        Map<String, Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accGuid);
        map.put("BEGIN_CREATION_DATE",beginTime);
        map.put("END_CREATION_DATE",endTime);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map,true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.walk.query.cond.guid.131"),body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Same payload shape and date-range keys as queryWalkData, sent to the sleep-data method name
     * instead.
     */
    public void querySleepData(String accGuid,String beginTime,String endTime,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                              Consumer<? super Throwable> onError, Action onComplete){
        Map<String, Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accGuid);
        map.put("BEGIN_CREATION_DATE",beginTime);
        map.put("END_CREATION_DATE",endTime);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map,true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.data.sleep.query.cond.guid.131"),body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Current status is requested by account only; the payload carries just the request ID and
     * ACC_GUID.
     */
    public void queryEbanStatus(String accGuid,String sn,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                               Consumer<? super Throwable> onError, Action onComplete){
        Map<String, Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",accGuid);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map,true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.eban.now.info.query.130"),body, onNextAtIOThread, onNext, onError, onComplete);
    }


    /**
     * Lists the account's reminders. The REMIND_ID values that deleteRemind and updateRemind need
     * are not produced in this class and must come from the caller.
     */
    public void queryRemind(String guId,Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete){
        Map<String, Object> map = new HashMap<>();
        map.put("ID",Common.getGUID());
        map.put("ACC_GUID",guId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map,true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/",Common.getMethodUrl("com.dalnetix.living.eban.remind.info.query.130"),body,onNextAtIOThread,onNext,onError,onComplete);
    }

    /**
     * Deletes one reminder, identified by both the account and REMIND_ID.
     */
    public void deleteRemind(String guId, String remindId, Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext,
                             Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("REMIND_ID", remindId);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.eban.remind.info.del.130"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Older combined save-or-modify call that uses one endpoint for both cases.
     * saveOrUpdateRemindRewrite instead picks between the separate add and modify endpoints.
     */
    @Deprecated
    public void saveOrUpdateRemind(String guId, String remindId, String remindType, String content, String repeat, String remindDate, String remindTime,
                                   Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        // TextUtils.isEmpty is true for both null and "". Either value leaves REMIND_ID out of the
        // map entirely instead of sending it empty.
        if (!TextUtils.isEmpty(remindId)){
            map.put("REMIND_ID", remindId);
        }
        map.put("REMIND_TYPE", remindType);
        map.put("CONTENT", content);
        map.put("REPEAT", repeat);
        map.put("REMIND_DATE", remindDate);
        map.put("REMIND_TIME", remindTime);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.eban.remind.info.save.mod.130"), body, onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Chooses the endpoint from remindId alone and passes every other argument through unchanged.
     */
    public void saveOrUpdateRemindRewrite(String guId, String remindId, String remindType, String content, String repeat, String remindDate, String remindTime,
                                   Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        // Example: with remindId null or "", addAffectionRemind runs and sends no REMIND_ID. With
        // remindId "R7", updateRemind runs and sends REMIND_ID "R7".
        if (TextUtils.isEmpty(remindId)) {
            addAffectionRemind(guId,remindType,content,repeat,remindDate,remindTime, onNextAtIOThread, onNext, onError, onComplete);
        } else {
            updateRemind(guId,remindId,remindType,content,repeat,remindDate,remindTime,onNextAtIOThread, onNext, onError, onComplete);
        }
    }

    /**
     * Unlike the deprecated method, REMIND_ID is put without checking. Calling this directly with
     * an empty id sends that empty value rather than creating a new reminder.
     */
    public void updateRemind(String guId, String remindId, String remindType, String content, String repeat, String remindDate, String remindTime,
                             Consumer<? super String> onNextAtIOThread, Consumer<? super String> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guId);
        map.put("REMIND_ID",remindId);
        map.put("REMIND_TYPE", remindType);
        map.put("CONTENT", content);
        map.put("REPEAT", repeat);
        map.put("REMIND_DATE", remindDate);
        map.put("REMIND_TIME", remindTime);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.eban.remind.info.mod.130"), body, onNextAtIOThread, onNext, onError, onComplete);
    }
}
