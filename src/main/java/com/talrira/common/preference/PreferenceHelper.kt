/*
 * A process-wide store over the default SharedPreferences of the context passed to init. Every
 * typed get, put and remove in this file goes through it. init must run first: it caches the
 * preferences and one Editor, and until then the two private getters throw a NullPointerException.
 * Each put stages its value on the shared Editor and applies it at once, so the disk write is
 * asynchronous. Removals commit instead and block until the write is done.
 */
package com.talrira.common.preference

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.preference.PreferenceManager

import androidx.annotation.Keep

/**
 * PreferenceHelper for you to save your preference like SharedPrefrences
 */
@Keep
object PreferenceHelper {
    private var mIsInited = false
    private var mSharedPreferences: SharedPreferences? = null
    /**
     * One Editor is created in init and reused by every put and remove. Each call flushes it right
     * away, so no edit stays staged between calls.
     */
    private var mEditor: Editor? = null
    fun init(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        mSharedPreferences = preferences
        mEditor = preferences.edit()
        mIsInited = true
    }

    private val sharedPreferences: SharedPreferences
        get() {
            // This checks the flag rather than the field. init sets both together, so once init
            // has run, the !! below cannot fail.
            if (!mIsInited) throw NullPointerException("do init(Context context) before work")
            return mSharedPreferences!!
        }
    private val editor: Editor
        get() {
            if (!mIsInited) throw NullPointerException("do init(Context context) before work")
            return mEditor!!
        }

    fun contains(key: String?): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * get preference
     */
    fun getInt(key: String?, def: Int): Int {
        // Like the other getters, this returns def when the key is absent. SharedPreferences
        // throws ClassCastException when the key holds a value of another type.
        return sharedPreferences.getInt(key, def)
    }

    fun getLong(key: String?, def: Long): Long {
        return sharedPreferences.getLong(key, def)
    }

    fun getString(key: String?, def: String?): String? {
        return sharedPreferences.getString(key, def)
    }

    /**
     * Returns whatever SharedPreferences gives back, which is def when the key is absent, so a
     * null def yields null.
     */
    fun getStringSet(key: String?, def: Set<String?>?): Set<String>? {
        val preferences = sharedPreferences
        val value = preferences.getStringSet(key, def)
        return value
    }

    fun getBoolean(key: String?, def: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

    fun getFloat(key: String?, def: Float): Float {
        return sharedPreferences.getFloat(key, def)
    }

    /**
     * put preference
     */
    fun putInt(key: String?, value: Int) {
        editor.putInt(key, value)
        // apply returns before the disk write finishes, but the getters see the new value in
        // memory at once.
        editor.apply()
    }

    fun putLong(key: String?, value: Long) {
        editor.putLong(key, value)
        editor.apply()
    }

    fun putString(key: String?, value: String?) {
        editor.putString(key, value)
        editor.apply()
    }

    fun putStringSet(key: String?, value: Set<String?>?) {
        editor.putStringSet(key, value)
        editor.apply()
    }

    fun putBoolean(key: String?, value: Boolean) {
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun putFloat(key: String?, value: Float) {
        editor.putFloat(key, value)
        editor.apply()
    }

    /**
     * remove preference
     */
    fun removePre(key: String?) {
        editor.remove(key)
        // Unlike the puts, commit writes synchronously. Its boolean result is ignored here.
        editor.commit()
    }

    fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        // SharedPreferences holds listeners only weakly, so callers must keep their own reference
        // or the listener may stop firing.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
