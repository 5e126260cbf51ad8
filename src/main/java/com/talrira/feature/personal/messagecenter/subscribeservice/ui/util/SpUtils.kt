package com.talrira.feature.personal.messagecenter.subscribeservice.ui.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Small key-value store of the message centre, kept in its own shared preferences file. init must
 * run before the first read or write.
 */
object SpUtils {
    private const val NAME = "personal_messagecenter"

    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getString(key: String, defValue: String?): String? {
        return preferences?.getString(key, defValue) ?: defValue
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        preferences?.edit()?.putString(key, value)?.apply()
    }
}
