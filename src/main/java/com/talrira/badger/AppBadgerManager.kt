package com.talrira.badger

import android.content.Context
import android.content.Intent
import android.util.Log

import com.talrira.common.preference.AppPreferenceHelper

/**
 * The unread count on the launcher icon. The count and whether the badge is hidden are kept in
 * preferences; the launcher is told through the badge broadcast that launchers with badge support
 * listen to (a hidden badge is sent as 0).
 */
class AppBadgerManager(private val context: Context) {

    private val preferences = AppPreferenceHelper()

    fun getAppBadger(): Int = preferences.getInt(KEY_COUNT, 0)

    fun showAppBadger(count: Int) {
        val value = if (count < 0) 0 else count
        preferences.putInt(KEY_COUNT, value)
        apply()
    }

    /**
     * Keeps the count but shows no badge until show is called.
     */
    fun hide() {
        preferences.putBoolean(KEY_HIDDEN, true)
        apply()
    }

    fun show() {
        preferences.putBoolean(KEY_HIDDEN, false)
        apply()
    }

    private fun apply() {
        val count = if (preferences.getBoolean(KEY_HIDDEN, false)) 0 else getAppBadger()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
        if (launcher == null) {
            Log.w(TAG, "no launcher activity, badge $count not sent")
            return
        }
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", count)
        intent.putExtra("badge_count_package_name", context.packageName)
        intent.putExtra("badge_count_class_name", launcher.className)
        context.sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "AppBadgerManager"
        private const val KEY_COUNT = "app_badger_count"
        private const val KEY_HIDDEN = "app_badger_hidden"
    }
}
