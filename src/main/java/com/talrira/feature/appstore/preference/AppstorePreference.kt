/*
 * Reads and writes the app list update timestamp as a string preference, under a key built once
 * through CommonUtil.makePreferenceKey.
 */
package com.talrira.feature.appstore.preference

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.util.CommonUtil

class AppstorePreference {
    companion object {
        fun makePreferenceKey(key: String) = CommonUtil.makePreferenceKey(key)
        val APPSTORE_APPLIST_TIMESTAMP_KEY = makePreferenceKey("AppstoreAppListUpdateTimestamp")
        /**
         * Defaults to "0" when nothing has been saved yet.
         */
        fun getAppstoreAppListUpdateTimestamp() =
            AppPreferenceHelper().getString(APPSTORE_APPLIST_TIMESTAMP_KEY, "0")!!

        fun saveAppstoreAppListUpdateTimestamp(timestamp: String?) {
            AppPreferenceHelper().putString(APPSTORE_APPLIST_TIMESTAMP_KEY, timestamp)
        }
    }
}
