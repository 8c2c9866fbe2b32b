/*
 * Sends top-up and balance requests to the remote living API: it creates a top-up for oneself or
 * for a friend, records a finished top-up, reads a balance, and lists top-up records by account
 * within a time window or fetches one by SN. Each method puts an ID from Common.getGUID() and its
 * fields into a HashMap and converts it with map2RequestBody. It then posts the body via doPost to
 * a shared base URL, using a method path from Common.getMethodUrl. Replies go only to the caller's
 * callbacks. Only the record listing computes a value of its own, a date range ending at the
 * current time.
 */
package cn.dalnetix.triplodging.dal;

import android.text.TextUtils;

import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

public class PayDao {
    /**
     * AMOUNT is forwarded as a string with no numeric check, in both branches.
     */
    public void LIVING_CUST_BILL_TOP_UP_ADD(String ACC_GUID, String FRIEND_ACC_GUID,
                                             String AMOUNT,
                                             Consumer<? super String> onNextAtIOThread,
                                             Consumer<? super String> onNext,
                                             Consumer<? super Throwable> onError,
                                             Action onComplete) {
        // Logs the same emptiness test that the branch below uses.
        L.e("=========" + TextUtils.isEmpty(FRIEND_ACC_GUID));
        // A null or empty FRIEND_ACC_GUID selects the self top-up method path, which sends no
        // friend key. Any non-empty value adds FRIEND_ACC_GUID and switches to the friend top-up
        // path. Both requests otherwise carry the same ACC_GUID and AMOUNT.
        if (TextUtils.isEmpty(FRIEND_ACC_GUID)) {
            Map<String, Object> map = new HashMap<>();
            map.put("ID", Common.getGUID());
            map.put("ACC_GUID", ACC_GUID);
            map.put("AMOUNT", AMOUNT);
            RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
            RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cust.bill.top.up.add.129"), body,
                    onNextAtIOThread, onNext, onError, onComplete);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("ID", Common.getGUID());
            map.put("ACC_GUID", ACC_GUID);
            map.put("AMOUNT", AMOUNT);
            map.put("FRIEND_ACC_GUID", FRIEND_ACC_GUID);
            RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
            RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cust.friend.bill.top.up.add.129"), body,
                    onNextAtIOThread, onNext, onError, onComplete);
        }
    }

    /**
     * 增加充值完成记录（单一请求）
     *
     * @param SN
     * @param T_WAY
     * @param T_NO
     * @param AMOUNT
     * @param onNextAtIOThread 在底层数据请求在非主线程
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CUST_BILL_TOP_UP_FINISH(String SN, String T_WAY, String T_NO, String AMOUNT,
                                               Consumer<? super String> onNextAtIOThread,
                                               Consumer<? super String> onNext,
                                               Consumer<? super Throwable> onError,
                                               Action onComplete) {
        // SN, T_WAY, T_NO and AMOUNT are forwarded as given; this method does not check them
        // against any earlier call.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("SN", SN);
        map.put("T_WAY", T_WAY);
        map.put("T_NO", T_NO);
        map.put("AMOUNT", AMOUNT);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cust.bill.top.up.finish.129"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * 查询账户余额（GUID）
     *
     * @param ACC_GUID
     * @param onNextAtIOThread 在底层数据请求在非主线程
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CA_BALANCE_GUID(
            String ACC_GUID,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {
        // Only the generated ID and ACC_GUID are sent; the balance comes back through the
        // String-typed callbacks.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.ca.balance.guid.129"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * 查询充值记录（GUID）
     *
     * @param ACC_GUID
     * @param PAGE
     * @param PAGESIZE
     * @param onNextAtIOThread 在底层数据请求在非主线程
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CUST_BILL_QUERY_GUID(
            String ACC_GUID,
            String PAGE,
            String PAGESIZE,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {
        // The pattern begins with a four-digit year, so characters 0 to 3 of the formatted string
        // are the year. The next steps parse that year, subtract 3 and write it back. A current
        // time in year Y therefore gives a begin value with the same month, day and clock time in
        // year Y-3.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // new Date()为获取当前系统时间
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // query range starts three years before now
        String dated = date.replace(date.substring(0, 4), (Integer.parseInt(date.substring(0, 4)) - 3) + "");
        // Logs the computed begin time of the window.
        L.e("dated=" + dated);
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        // The window runs from the shifted time to the current time, so records updated more than
        // three years earlier are not requested. Paging comes from PAGE and PAGESIZE.
        map.put("BEGIN_UPDATE_DATE", dated);
        map.put("END_UPDATE_DATE", date);
        map.put("PAGE", PAGE);
        map.put("PAGESIZE", PAGESIZE);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cust.bill.query.guid.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * 查询充值记录（SN）
     *
     * @param SN
     * @param onNextAtIOThread 在底层数据请求在非主线程
     * @param onNext
     * @param onError
     * @param onComplete
     */
    public void LIVING_CUST_BILL_QUERY_SN(
            String SN,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {

        // Unlike LIVING_CUST_BILL_QUERY_GUID, this sends no account, date range or paging; the
        // record is chosen by SN alone.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("SN", SN);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.cust.bill.query.sn.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

}
