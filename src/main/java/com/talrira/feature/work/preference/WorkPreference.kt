/*
 * Reads and writes the work module's stored settings: an app list update timestamp, the home app
 * list row and group counts, a reminder timestamp and a must-refresh flag. Every key passes
 * through CommonUtil.makePreferenceKey once, when the companion initialises. Every getter or
 * setter creates a fresh AppPreferenceHelper for that single call.
 */
package com.talrira.feature.work.preference

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.util.CommonUtil

class WorkPreference {

    companion object {
        val WORK_APPLIST_TIMESTAMP_KEY: String = makePreferenceKey("WorkAppListUpdateTimestamp")
        val WORKHOME_APPLIST_ROWCOUNT_KEY: String = makePreferenceKey("WorkHomeAppListRowCount")
        val WORKHOME_APPLIST_GROUPCOUNT_KEY: String = makePreferenceKey("WorkHomeAppListGroupCount")
        val WORKHOME_APPREMINDER_TIMESTAMP_KEY: String = makePreferenceKey("WorkHomeAppReminderTimeStamp")
        val WORKHOME_APP_REFRASH_KEY: String = makePreferenceKey("WorkHomeAppMustRefrash")

        fun makePreferenceKey(key: String): String {
            return CommonUtil.makePreferenceKey(key)
        }

        /**
         * Falls back to "0" when nothing is stored. The result is asserted non-null, so a null
         * from the helper throws.
         */
        val workAppListUpdateTimestamp: String
            get() = AppPreferenceHelper().getString(WORK_APPLIST_TIMESTAMP_KEY, "0")!!

        fun saveWorkAppListUpdateTimestamp(timestamp: String?) {
            AppPreferenceHelper().putString(WORK_APPLIST_TIMESTAMP_KEY, timestamp)
        }

        /**
         * Defaults to 2 rows until saveWorkHomeAppListRowCount stores another value.
         */
        val workHomeAppListRowCount: Int
            get() = AppPreferenceHelper().getInt(WORKHOME_APPLIST_ROWCOUNT_KEY, 2)

        fun saveWorkHomeAppListRowCount(count: Int) {
            AppPreferenceHelper().putInt(WORKHOME_APPLIST_ROWCOUNT_KEY, count)
        }

        /**
         * Uses the same default of 2 as the row count, under its own key.
         */
        val workHomeAppListGroupCount: Int
            get() = AppPreferenceHelper().getInt(WORKHOME_APPLIST_GROUPCOUNT_KEY, 2)

        fun saveWorkHomeAppListGroupCount(count: Int) {
            AppPreferenceHelper().putInt(WORKHOME_APPLIST_GROUPCOUNT_KEY, count)
        }

        val workHomeAppReminderTimeStamp: String
            get() = AppPreferenceHelper().getString(WORKHOME_APPREMINDER_TIMESTAMP_KEY, "0")!!

        fun saveWorkHomeAppReminderTimeStamp(timestamp: String?) {
            AppPreferenceHelper().putString(WORKHOME_APPREMINDER_TIMESTAMP_KEY, timestamp)
        }

        /**
         * Read and written through the helper on each access, defaulting to false.
         */
        var workAppRefrash: Boolean
            get() = AppPreferenceHelper().getBoolean(WORKHOME_APP_REFRASH_KEY, false)
            set(isRefrash) {
                AppPreferenceHelper().putBoolean(WORKHOME_APP_REFRASH_KEY, isRefrash)
            }
    }

}
