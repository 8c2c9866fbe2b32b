package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dalnetix.triplodging.application.Application;

/**
 * 本地保存的用户数据 (键名见 SharedPreferencesName)
 */
public class SharedPreferencesUtils {

    private static final String NAME = "triplodging";

    private static SharedPreferences sp() {
        return Application.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSharedPreferences(String key) {
        return sp().getString(key, "");
    }

    /** 其他进程 (推送服务) 中读取 */
    public static String getMultiStringSharedPreferences(String key) {
        return Application.getContext().getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS).getString(key, "");
    }

    public static void saveStringSharedPreferences(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static void saveIntSharedPreferences(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static boolean getBooleanSharedPreferences(String key) {
        return sp().getBoolean(key, false);
    }

    public static void saveBooleanSharedPreferences(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static long getLongSharedPreferences(String key) {
        return sp().getLong(key, 0);
    }

    public static void saveLongSharedPreferences(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    /** 退出登录 */
    public static void clear() {
        sp().edit().clear().commit();
    }
}
