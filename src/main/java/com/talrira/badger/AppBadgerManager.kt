package com.talrira.badger

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * The launcher icon's unread badge. The count and whether badges are hidden (a login setting) are
 * kept in preferences; the count is published with the common launcher badge broadcast.
 */
class AppBadgerManager(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private val preferences = this.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    fun getAppBadger(): Int = preferences.getInt(KEY_COUNT, 0)

    /**
     * Stores the count and shows it, unless badges are hidden, in which case 0 is shown.
     */
    fun showAppBadger(count: Int) {
        val badge = if (count < 0) 0 else count
        preferences.edit().putInt(KEY_COUNT, badge).apply()
        apply(if (isHidden()) 0 else badge)
    }

    /**
     * Hides the badge from now on; the stored count is kept.
     */
    fun hide() {
        preferences.edit().putBoolean(KEY_HIDDEN, true).apply()
        apply(0)
    }

    /**
     * Shows the badge again with the stored count.
     */
    fun show() {
        preferences.edit().putBoolean(KEY_HIDDEN, false).apply()
        apply(getAppBadger())
    }

    fun isHidden(): Boolean = preferences.getBoolean(KEY_HIDDEN, false)

    private fun apply(count: Int) {
        try {
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", count)
            intent.putExtra("badge_count_package_name", context.packageName)
            intent.putExtra("badge_count_class_name", launcher?.component?.className)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e(TAG, "update badge failed", e)
        }
    }

    companion object {
        private const val TAG = "AppBadgerManager"
        private const val PREFERENCE_NAME = "app_badger"
        private const val KEY_COUNT = "badge_count"
        private const val KEY_HIDDEN = "badge_hidden"
    }
}
