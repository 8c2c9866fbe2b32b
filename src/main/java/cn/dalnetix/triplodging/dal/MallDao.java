/*
 * Sends mall catalogue and review requests to the remote living API: goods-type lookups, a paged
 * and filtered goods list, single-item details, and adding or paging reviews. Every method follows
 * the same path. It puts an ID from Common.getGUID() and its arguments into a new HashMap, turns
 * that into a RequestBody via map2RequestBody, and posts it with doPost. The target is one base
 * URL plus a method path from Common.getMethodUrl. Responses reach the caller only through the
 * supplied callbacks. No state is kept between calls.
 */
package cn.dalnetix.triplodging.dal;

import cn.dalnetix.triplodging.entity.MallParentEntity;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.RxJava2AndRetrofitUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class MallDao {
    /**
     * Takes the same three inputs as qureyChildGoodsTypeByMallType and builds an identical map.
     * Only the method path given to getMethodUrl differs, and that path selects a different server
     * operation.
     */
    public void qureyGoodsTypeByMallType(String ORG_ID, String SN, String MALL_TYPE,
                                         Consumer<? super String> onNextAtIOThread,
                                         Consumer<? super String> onNext,
                                         Consumer<? super Throwable> onError,
                                         Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", ORG_ID);
        map.put("SN", SN);
        map.put("MALL_TYPE", MALL_TYPE);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.goods.type.query.mt.sn.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    public void qureyChildGoodsTypeByMallType(String ORG_ID, String SN, String MALL_TYPE,
                                              Consumer<? super String> onNextAtIOThread,
                                              Consumer<? super String> onNext,
                                              Consumer<? super Throwable> onError,
                                              Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("ORG_ID", ORG_ID);
        map.put("SN", SN);
        map.put("MALL_TYPE", MALL_TYPE);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.goods.type.app.query.mt.sn.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Filters and paging are forwarded as strings exactly as given. The method does no parsing or
     * range checks, so PAGE and PAGESIZE must already be in the form the server expects.
     */
    public void qureGoodsList(
            String MALL_TYPE,
            String GT_SN_S,
            String GOODS_NAME,
            String HOT_MARK_S,
            String PROMOTION_MARK_S,
            String PAGE,
            String PAGESIZE,
            String ORG_ID,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("MALL_TYPE", MALL_TYPE);
        map.put("GT_SN_S", GT_SN_S);
        map.put("GOODS_NAME", GOODS_NAME);
        map.put("HOT_MARK_S", HOT_MARK_S);
        map.put("PROMOTION_MARK_S", PROMOTION_MARK_S);
        map.put("PAGE", PAGE);
        map.put("PAGESIZE", PAGESIZE);
        map.put("ORG_ID", ORG_ID);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.goods.app.query.cond.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Overload of qureGoodsList that takes GT_SN_S from entity.getSN() instead of a string
     * argument. It posts to the same method path with the same keys, so both overloads send the
     * same request for equal values. A null entity throws NullPointerException at getSN, before
     * anything is sent.
     */
    public void qureGoodsList(
            String MALL_TYPE,
            MallParentEntity entity,
            String GOODS_NAME,
            String HOT_MARK_S,
            String PROMOTION_MARK_S,
            String PAGE,
            String PAGESIZE,
            String ORG_ID,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("MALL_TYPE", MALL_TYPE);
        map.put("GT_SN_S", entity.getSN());
        map.put("GOODS_NAME", GOODS_NAME);
        map.put("HOT_MARK_S", HOT_MARK_S);
        map.put("PROMOTION_MARK_S", PROMOTION_MARK_S);
        map.put("PAGE", PAGE);
        map.put("PAGESIZE", PAGESIZE);
        map.put("ORG_ID", ORG_ID);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.goods.app.query.cond.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Sends only SN and ORG_ID besides the generated ID; the details arrive through the String
     * callbacks.
     */
    public void qureyGoodsDetails(
            String SN,
            String ORG_ID,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("SN", SN);
        map.put("ORG_ID", ORG_ID);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.goods.query.sn.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * The item key is GOS_SN here, not SN as in qureyGoodsDetails. addReview and qureyReview share
     * the MALL_TYPE, REVIEW_TYPE and GOS_SN keys.
     */
    public void addReview(
            String MALL_TYPE,
            String REVIEW_TYPE,
            String GOS_SN,
            String ACC_GUID,
            String REVIEW,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("MALL_TYPE", MALL_TYPE);
        map.put("REVIEW_TYPE", REVIEW_TYPE);
        map.put("GOS_SN", GOS_SN);
        map.put("ACC_GUID", ACC_GUID);
        map.put("REVIEW", REVIEW);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.review.add.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }

    /**
     * Uses the same three keys as addReview, but sends PAGE and PAGESIZE in place of ACC_GUID and
     * REVIEW.
     */
    public void qureyReview(
            String MALL_TYPE,
            String REVIEW_TYPE,
            String GOS_SN,
            String PAGE,
            String PAGESIZE,
            Consumer<? super String> onNextAtIOThread,
            Consumer<? super String> onNext,
            Consumer<? super Throwable> onError,
            Action onComplete) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", Common.getGUID());
        map.put("MALL_TYPE", MALL_TYPE);
        map.put("REVIEW_TYPE", REVIEW_TYPE);
        map.put("GOS_SN", GOS_SN);
        map.put("PAGE", PAGE);
        map.put("PAGESIZE", PAGESIZE);
        map.put("REVIEW_TYPE", REVIEW_TYPE);
        RequestBody body = RxJava2AndRetrofitUtils.map2RequestBody(map, true);
        // Like every call in this class, the request goes out asynchronously through doPost, and
        // the method returns before any callback runs only if doPost itself does not block.
        RxJava2AndRetrofitUtils.doPost("http://203.0.113.10:8999/LivingApi/living_api/", Common.getMethodUrl("com.dalnetix.living.review.query.cond.130"), body,
                onNextAtIOThread, onNext, onError, onComplete);
    }
}
