/*
 * Static wrapper around the app's default SharedPreferences that must be set up once with init
 * before any read or write. Reads go through getSharedPreferences and writes through one shared
 * editor, and both accessors throw NullPointerException while uninitialized. Every put method
 * writes with apply, while removePre uses commit.
 */
package com.talrira.im.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import java.util.Set;

/**
 * <p/>
 * Description: SharedPreferences操作封装类
 * <p/>
 */
@Keep
public class PreferenceHelper {
    /**
     * Set true only by init and never reset, so it gates both accessors.
     */
    private static boolean mIsInitialized = false;
    /**
     * One editor created in init is reused by every write, so pending edits from any put or remove
     * share it until the next apply or commit.
     */
    private static SharedPreferences.Editor mEditor;
    private static SharedPreferences mSharedPreferences;

    /**
     * 是否存在对应的key
     */
    public static boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * 获取布尔
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    private static SharedPreferences.Editor getEditor() {
        if (mIsInitialized) {
            return mEditor;
        }
        // Thrown instead of returning null, so a missing init fails at the first write with this
        // message.
        throw new NullPointerException("do init(Context context) before work");
    }

    /**
     * 获取浮点小数
     */
    public static float getFloat(String key, float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    /**
     * 获取数字
     */
    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    /**
     * 获取长整数
     */
    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    private static SharedPreferences getSharedPreferences() {
        if (mIsInitialized) {
            return mSharedPreferences;
        }
        throw new NullPointerException("do init(Context context) before work");
    }

    /**
     * 获取字符串
     */
    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * 获取不重复字符串集合
     */
    @TargetApi(11)
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key, defValue);
    }

    /**
     * 初始化<br>
     */
    public static void init(Context context) {
        // The null check makes init run only once; later calls, even with a different context,
        // keep the first preferences and editor.
        if (mSharedPreferences == null) {
            // getDefaultSharedPreferences uses the package's default preferences file, shared with
            // any other code that reads it.
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                    context);
            mEditor = mSharedPreferences.edit();
            mIsInitialized = true;
        }
    }

    /**
     * 保存布尔值
     */
    public static void putBoolean(String key, boolean values) {
        getEditor().putBoolean(key, values);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        getEditor().apply();
    }

    /**
     * 保存浮点小数
     */
    public static void putFloat(String key, float values) {
        getEditor().putFloat(key, values);
        getEditor().apply();
    }

    /**
     * 保存数字
     */
    public static void putInt(String key, int values) {
        getEditor().putInt(key, values);
        getEditor().apply();
    }

    /**
     * 保存长整数
     */
    public static void putLong(String key, long values) {
        getEditor().putLong(key, values);
        getEditor().apply();
    }

    /**
     * 保存字符串
     */
    public static void putString(String key, String values) {
        getEditor().putString(key, values);
        getEditor().apply();
    }

    /**
     * 保存无重复值的字符串集合
     */
    @TargetApi(11)
    public static void putStringSet(String key, Set<String> values) {
        getEditor().putStringSet(key, values);
        getEditor().apply();
    }

    /**
     * 注册共享参数改变的监听器
     */
    public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        getSharedPreferences().registerOnSharedPreferenceChangeListener(
                onSharedPreferenceChangeListener);
    }

    /**
     * 删除sp中的key-value
     */
    public static void removePre(String key){
        getEditor().remove(key);
        // commit writes synchronously on the calling thread and returns whether it succeeded,
        // unlike the apply used by the setters.
        getEditor().commit();
    }

    /**
     * 解除共享参数改变的监听器
     */
    public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                onSharedPreferenceChangeListener);
    }
}
