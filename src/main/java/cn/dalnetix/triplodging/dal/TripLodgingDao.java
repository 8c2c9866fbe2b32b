/*
 * Builds request bodies for a remote news, product and account API and posts them. Every public
 * method fills a HashMap with upper-case keys, always starting with a new value from
 * Common.getGUID under "ID". It turns that map, or a list of such maps, into an okhttp RequestBody
 * through RxJava2AndRetrofitUtils. It then calls doPost with one fixed base URL, a method path
 * from Common.getMethodUrl and the caller's four callbacks. The class has no fields, so calls
 * share no state and may be made in any order; results reach the caller only through those
 * callbacks.
 */
package cn.dalnetix.triplodging.dal;

import cn.dalnetix.triplodging.entity.TripLodgingEntity;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Every method returns void and passes its callbacks to doPost unchanged, so the caller learns the
 * outcome only through onNext, onError or onComplete. When and on which thread each one runs is
 * decided inside doPost, not here.
 */
public class TripLodgingDao {

    /**
     * 文件上传
     * @param TOP_PIC_NAME 文件名称
     * @param TOP_PIC_NAME_MD5
     * @param TOP_PIC_NAME_VALUE
     */
    public void UpdateTripLodgingImage(String TOP_PIC_NAME, String TOP_PIC_NAME_MD5,
                                       String TOP_PIC_NAME_VALUE,
                                       Consumer<? super String> onNextAtIOThread,
                                       Consumer<? super String> onNext,
                                       Consumer<? super Throwable> onError,
                                       Action onComplete){
        // One record describing the uploaded picture; all three arguments are stored as given, and
        // HashMap accepts null values, so nothing is checked before the request is built.
        Map<String, Object> map = new HashMap<>();
        // getGUID is called once per request, so every body carries its own ID and two calls with
        // the same arguments still send different bodies.
        map.put("ID", Common.getGUID());
        map.put("TOP_PIC_NAME", TOP_PIC_NAME);
        map.put("TOP_PIC_NAME_MD5", TOP_PIC_NAME_MD5);
        map.put("TOP_PIC_NAME_VALUE", TOP_PIC_NAME_VALUE);
        // The single map is wrapped in a one-element list and serialized with list2RequestBody,
        // unlike the other single-record methods here, which use map2RequestBody(map, true).
        List<Map> list = new ArrayList<>();
        list.add(map);
        RequestBody requestBody = RxJava2AndRetrofitUtils.list2RequestBody(list);
        // The same base URL literal appears in every method, so moving to another server means
        // editing each doPost call. Only the path from getMethodUrl differs between operations.
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.news.file.upload.129"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 添加行宿新闻
     * @param NEWS_TYPE
     * @param NEWS_TITLE
     * @param ACC_GUID
     * @param TOP_PIC_NAME
     * @param TOP_PIC_NAME_MD5
     * @param TOP_PIC_NAME_VALUE
     * @param NEWS_CONTENT
     * @param TOP_MARK
     * @param MARK
     */
    public void addTripLodgingNews(String NEWS_TYPE, String NEWS_TITLE,
                                   String ACC_GUID,
                                   String TOP_PIC_NAME, String TOP_PIC_NAME_MD5,
                                   String TOP_PIC_NAME_VALUE,
                                   String NEWS_CONTENT,
                                   String TOP_MARK,
                                   String MARK,
                                   Consumer<? super String> onNextAtIOThread,
                                   Consumer<? super String> onNext,
                                   Consumer<? super Throwable> onError,
                                   Action onComplete){
        // Full form of adding a news item: all nine arguments are copied into the map unchanged
        // under keys of the same names, next to the generated ID.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("NEWS_TYPE", NEWS_TYPE);
        map.put("NEWS_TITLE", NEWS_TITLE);
        map.put("ACC_GUID", ACC_GUID);
        map.put("TOP_PIC_NAME", TOP_PIC_NAME);
        map.put("TOP_PIC_NAME_MD5", TOP_PIC_NAME_MD5);
        map.put("TOP_PIC_NAME_VALUE", TOP_PIC_NAME_VALUE);
        map.put("NEWS_CONTENT", NEWS_CONTENT);
        map.put("TOP_MARK", TOP_MARK);
        map.put("MARK", MARK);
        // Unlike the upload call, the body here is built from the map itself with the flag set to
        // true, the same pattern the remaining single-record methods follow.
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.news.cust.add.129"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * Short overload of addTripLodgingNews that posts to the same add endpoint. It fixes NEWS_TYPE
     * to "9" and TOP_MARK and MARK to "1". It leaves the TOP_PIC_NAME_MD5 and TOP_PIC_NAME_VALUE
     * keys out entirely instead of sending them empty.
     */
    public void addTripLodgingNews(String NEWS_TITLE,
                                   String ACC_GUID,
                                   String TOP_PIC_NAME,
                                   String NEWS_CONTENT,
                                   Consumer<? super String> onNextAtIOThread,
                                   Consumer<? super String> onNext,
                                   Consumer<? super Throwable> onError,
                                   Action onComplete){
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        // "9" is the NEWS_TYPE value named in the queryPublicNews documentation, so items added
        // through this overload fall under that query when the caller passes "9" there.
        map.put("NEWS_TYPE", "9");
        map.put("NEWS_TITLE", NEWS_TITLE);
        map.put("ACC_GUID", ACC_GUID);
        map.put("TOP_PIC_NAME", TOP_PIC_NAME);
        map.put("NEWS_CONTENT", NEWS_CONTENT);
        // Both mark fields are hard-coded to "1". A caller that needs other values must use the
        // nine-argument overload.
        map.put("TOP_MARK", "1");
        map.put("MARK", "1");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.news.cust.add.129"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 查询行宿信息
     * @param NEWS_TYPE 9
     * @param ORG_ID    当前用户组织id
     * @param ACC_GUID  当前用户id
     * @param MARK_S    1
     * @param PAGE      页数
     * @param PAGESIZE  数量
     */
    public void queryPublicNews(String NEWS_TYPE,
                                String ORG_ID,
                                String ACC_GUID,
                                String MARK_S,
                                String PAGE,
                                String PAGESIZE,
                                Consumer<? super String> onNextAtIOThread,
                                Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError,
                                Action onComplete){
        // A new SimpleDateFormat is made on every call because the class is not thread-safe; a
        // shared instance could garble output under concurrent calls. Locale.CHINA fixes the
        // locale used for formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The end of the search window is the current moment, formatted so the first four
        // characters are always the year.
        String endData = sdf.format(new Date(System.currentTimeMillis()));
        // 开始时间为一年前的同一时刻
        String startData = endData.replace(endData.substring(0,4),
                                           (Integer.parseInt(endData.substring(0,4)) -1 ) +"");
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("NEWS_TYPE", NEWS_TYPE);
        // Both bounds are sent as formatted strings in the same pattern, so the window spans from
        // one year ago up to the moment of the call.
        map.put("BEGIN_CREATION_DATE", startData);
        map.put("END_CREATION_DATE", endData);
        map.put("ORG_ID", ORG_ID);
        // USER_ACCOUNT is always sent as an empty string; the method has no parameter to set it.
        map.put("USER_ACCOUNT","");
        map.put("ACC_GUID", ACC_GUID);
        map.put("MARK_S", MARK_S);
        // PAGE and PAGESIZE are passed through as strings without parsing or range checks, so any
        // value the caller gives, including null, reaches the request map as is.
        map.put("PAGE", PAGE);
        map.put("PAGESIZE", PAGESIZE);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.news.query.cond.129"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /***
     * 删除行宿新闻信息
     *
     * @param deliteList     要删除的新闻sn列表
     */
    public void deleteTripLodging(List<String> deliteList,
                                  Consumer<? super String> onNextAtIOThread,
                                  Consumer<? super String> onNext,
                                  Consumer<? super Throwable> onError,
                                  Action onComplete){
        // Builds one map per SN, each with its own generated ID, and sends them all in a single
        // request. Duplicate SNs give duplicate entries. An empty list still posts a body built
        // from an empty list, and a null list throws NullPointerException in the loop before any
        // request is made.
        List<Map> list = new ArrayList<>();
        for (String sn : deliteList){
            Map<String, Object> map = new HashMap<>();
            map.put("ID", Common.getGUID());
            map.put("SN", sn);
            list.add(map);
        }
        // The list of maps is serialized with list2RequestBody, like the upload call.
        RequestBody requestBody = RxJava2AndRetrofitUtils.list2RequestBody(list);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.news.del.sn.129"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 根据sn查询新闻
     * @param sn
     */
    public void queryTripLodgingBySn(String sn,
                                     Consumer<? super String> onNextAtIOThread,
                                     Consumer<? super String> onNext,
                                     Consumer<? super Throwable> onError,
                                     Action onComplete){
        // Lookup by a single SN: the body holds only the generated ID and the given SN, so a null
        // sn is sent as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("SN", sn);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.news.query.sn.130"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }


    /**
     * 修改行宿新闻
     * @param tripLodgingEntity
     */
    public void modTripLodging(TripLodgingEntity tripLodgingEntity,
                               Consumer<? super String> onNextAtIOThread,
                               Consumer<? super String> onNext,
                               Consumer<? super Throwable> onError,
                               Action onComplete){
        // Copies six fields from the entity through its getters. NEWS_TYPE, ACC_GUID and the
        // picture MD5 and value fields are not sent on update. A null entity throws
        // NullPointerException here, before any body is built or request sent.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("SN", tripLodgingEntity.getSN());
        map.put("NEWS_TITLE", tripLodgingEntity.getNEWS_TITLE());
        map.put("TOP_PIC_NAME", tripLodgingEntity.getTOP_PIC_NAME());
        map.put("NEWS_CONTENT", tripLodgingEntity.getNEWS_CONTENT());
        map.put("TOP_MARK", tripLodgingEntity.getTOP_MARK());
        map.put("MARK", tripLodgingEntity.getMARK());
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.news.mod.sn.130"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 查询服务信息
     */
    public void queryProduct(Consumer<? super String> onNextAtIOThread,
                             Consumer<? super String> onNext,
                             Consumer<? super Throwable> onError,
                             Action onComplete){
        // The caller gives no filters: both name filters are always empty strings and MARK_S is
        // always "1", so every call sends the same body apart from its new ID.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("PRODUCT_TYPE_NAME", "");
        map.put("PRODUCT_NAME", "");
        map.put("MARK_S", "1");
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.product.query.cond.129"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 查询服务信息
     */
    public void queryProduct130(int type,
                                String page,
                                String pageSize,
                                Consumer<? super String> onNextAtIOThread,
                                Consumer<? super String> onNext,
                                Consumer<? super Throwable> onError,
                                Action onComplete){
        // PROD_TYPE is stored as a boxed Integer while PAGE and PAGESIZE stay strings, so the map
        // handed to map2RequestBody holds mixed value types.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("PROD_TYPE", type);
        // The name filters and MARK_S are fixed exactly as in queryProduct. Only the type and the
        // paging values come from the caller, and the request goes to a different method path.
        map.put("PRODUCT_TYPE_NAME", "");
        map.put("PRODUCT_NAME", "");
        map.put("MARK_S", "1");
        map.put("PAGE", page);
        map.put("PAGESIZE", pageSize);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.product.query.cond.130"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 查询我的服务
     *
     * @param ACC_GUID 当前用户id
     * @param BUY_MARK
     * @param PAGE
     * @param PAGESIZE
     */
    public void queryMyProduct(String ACC_GUID,
                               int BUY_MARK,
                               String PAGE,
                               String PAGESIZE,
                               Consumer<? super String> onNextAtIOThread,
                               Consumer<? super String> onNext,
                               Consumer<? super Throwable> onError,
                               Action onComplete) {
        // The caller's account id and paging values are passed straight into the map without
        // checks.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", ACC_GUID);
        // BUY_MARK is an int parameter and is stored boxed as an Integer, unlike the string PAGE
        // and PAGESIZE values next to it.
        map.put("BUY_MARK", BUY_MARK);
        map.put("PAGE", PAGE);
        map.put("PAGESIZE", PAGESIZE);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.cust.product.query.guid.129"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 查询我的服务
     *
     * @param guid 我的id
     */
    public void queryMyService(String guid,
                               Consumer<? super String> onNextAtIOThread,
                               Consumer<? super String> onNext,
                               Consumer<? super Throwable> onError,
                               Action onComplete) {
        // The body holds only the generated ID and the account id; a null guid is stored as a null
        // value.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guid);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        // The request body is shaped exactly like queryMyCSTD's; the two calls differ only in the
        // method path passed to getMethodUrl.
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.cust.service.query.guid.130"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }

    /**
     * 查询我的大学,公司,楼盘
     *
     * @param guid 我的id
     */
    public void queryMyCSTD(String guid,
                            Consumer<? super String> onNextAtIOThread,
                            Consumer<? super String> onNext,
                            Consumer<? super Throwable> onError,
                            Action onComplete) {
        // Same two-key body as queryMyService; the method path from getMethodUrl alone decides
        // what the server returns.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ACC_GUID", guid);
        RequestBody requestBody = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/DalnetixLivingApi/dalnetix_living_api/",
                                       Common.getMethodUrl("com.dalnetix.living.cstd.query.guid.130"),
                                       requestBody,
                                       onNextAtIOThread,
                                       onNext,
                                       onError,
                                       onComplete);
    }
}
