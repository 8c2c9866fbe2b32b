package cn.dalnetix.triplodging.utils;

import com.orhanobut.logger.Logger;

/**
 * Log統一管理類
 */
public class Log4A {

    private static final String TAG = "DebugTAG";

    private Log4A() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 是否需要打印log
    public static boolean isDebug = false;

    // 下面四個是不傳tag的函數
    public static void i(Object msg) {
        if (isDebug)
            Logger.i(TAG, msg);
    }

    public static void d(Object msg) {
        if (isDebug)
            Logger.d(msg);
    }

    public static void e(Object msg) {
        if (isDebug)
            Logger.e(TAG,msg);
    }

    public static void v(Object msg) {
        if (isDebug)
            Logger.v(TAG,msg);
    }

    // 下面是傳入自定義tag的函數
    public static void i(String tag, Object msg) {
        if (isDebug)
            Logger.i(tag, msg);
    }

    public static void d(String tag, Object msg) {
        if (isDebug)
            Logger.d(tag, msg);
    }

    public static void e(String tag, Object msg) {
        if (isDebug)
            Logger.e(tag, msg);
    }

    public static void v(String tag, Object msg) {
        if (isDebug)
            Logger.v(tag, msg);
    }

    public static void wtf(String tag, Object msg) {
        if (isDebug)
            Logger.wtf(tag, msg);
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
