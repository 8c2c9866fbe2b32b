/*
 * Wraps the Logger library in static methods that do nothing unless the public isDebug flag, false
 * by default, has been set to true. Untagged calls log under the fixed DebugTAG tag and tagged
 * calls log under the caller's tag. Most methods pass the message through String.valueOf, so a
 * null msg prints as "null".
 */
package cn.dalnetix.triplodging.utils;

import com.orhanobut.logger.Logger;

/**
 * Log統一管理類
 */
public class Log4A {

    private static final String TAG = "DebugTAG";

    /**
     * Throws even when reached through reflection, so the class can only be used through its
     * static members.
     */
    private Log4A() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 是否需要打印log
    public static boolean isDebug = false;

    // 下面四個是不傳tag的函數
    public static void i(Object msg) {
        if (isDebug)
            Logger.t(TAG).i(String.valueOf(msg));
    }

    public static void d(Object msg) {
        // Unlike the other untagged methods, this passes msg to Logger.d as it is, without the
        // DebugTAG tag or String.valueOf conversion.
        if (isDebug)
            Logger.d(msg);
    }

    public static void e(Object msg) {
        if (isDebug)
            Logger.t(TAG).e(String.valueOf(msg));
    }

    public static void v(Object msg) {
        if (isDebug)
            Logger.t(TAG).v(String.valueOf(msg));
    }

    // 下面是傳入自定義tag的函數
    public static void i(String tag, Object msg) {
        if (isDebug)
            Logger.t(tag).i(String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        // Like the untagged d, this passes msg to the logger without converting it to a string.
        if (isDebug)
            Logger.t(tag).d(msg);
    }

    public static void e(String tag, Object msg) {
        if (isDebug)
            Logger.t(tag).e(String.valueOf(msg));
    }

    public static void v(String tag, Object msg) {
        if (isDebug)
            Logger.t(tag).v(String.valueOf(msg));
    }

    public static void wtf(String tag, Object msg) {
        if (isDebug)
            Logger.t(tag).wtf(String.valueOf(msg));
    }

    public static void xml(String xml) {
        if (isDebug)
            Logger.xml(xml);
    }

    public static void json(String json) {
        if (isDebug)
            Logger.json(json);
    }

}
