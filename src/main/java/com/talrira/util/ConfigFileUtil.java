/*
 * Reads typed build configuration values by key through the callback held by CommonContext. Every
 * typed getter follows one pattern: delegate with the caller's default, and on any exception log a
 * warning naming the key and return that default.
 */
package com.talrira.util;

import android.util.Log;

import com.talrira.common.CommonContext;

/**
 * 获取BuildConfig中的配置
 */
public final class ConfigFileUtil {


    /**
     * 获取布尔配置
     *
     * @param key      属性值中键
     * @param defValue 默认值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        try {
            // The default is passed to the callback as well, so it can come back on either path;
            // no exception from the lookup ever reaches the caller.
            return CommonContext.getComonCheckApiCallback().getBuildConfigBoolean(key,defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ConfigFileUtil", String.format("BuildConfig.%s is not exist,use default value:%s", key, defValue));
        }
        return defValue;
    }

    /**
     * 获取布尔配置
     *
     * @param key 属性值中键
     */
    public static boolean getBoolean(String key) {
        // Missing or failing boolean keys read as false.
        return getBoolean(key, false);
    }

    /**
     * 获取字符串配置
     *
     * @param key      属性值中键
     * @param defValue 默认值
     */
    public static String getString(String key, String defValue) {
        try {
            // Same fallback as the boolean getter, so a failed lookup returns defValue, which may
            // itself be null.
            return CommonContext.getComonCheckApiCallback().getBuildConfigString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ConfigFileUtil", String.format("BuildConfig.%s is not exist,use default value:%s", key, defValue));
        }
        return defValue;
    }

    /**
     * 获取Long配置
     *
     * @param key      属性值中键
     * @param defValue 默认值
     */
    public static long getLong(String key, long defValue) {
        try {
            // A failure is logged with the key and default, e.g. key X and default 0 log
            // "BuildConfig.X is not exist,use default value:0".
            return CommonContext.getComonCheckApiCallback().getBuildConfigLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ConfigFileUtil", String.format("BuildConfig.%s is not exist,use default value:%s", key, defValue));
        }
        return defValue;
    }

    /**
     * 获取int配置
     *
     * @param key      属性值中键
     * @param defValue 默认值
     */
    public static int getInt(String key, int defValue) {
        try {
            // Same delegate-then-fallback rule as the other getters, applied to int values.
            return CommonContext.getComonCheckApiCallback().getBuildConfigInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ConfigFileUtil", String.format("BuildConfig.%s is not exist,use default value:%s", key, defValue));
        }
        return defValue;
    }

}
