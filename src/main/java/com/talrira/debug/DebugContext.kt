/*
 * Shared keys and reads for a debug override of the screenshot-blocking setting, kept in app
 * preferences. A stored status flag and a stored timestamp together decide whether the override
 * applies. The timestamp opens a five-minute window; outside it, callers fall back to the build's
 * isScreenShotForbidden value.
 */
package com.talrira.debug

import cn.talrira.util.BuildConfigUtil
import com.talrira.common.preference.AppPreferenceHelper

class DebugContext {
    companion object {
        val TAG = "DebugContext"

        val SP_KEY_ANTISHOOT_STATUS = "key_antishoot_status"
        val SP_KEY_ANTISHOOT_TIMESTAMP = "key_antishoot_timestamp"

        /**
         * Five minutes in milliseconds: 5*60*1000 = 300000.
         */
        const val TIMESPAN_ANTISHOOT_ENABLE_DEBUGCONFIG = 5*60*1000L

        val isAntiShootDebugConfigWorking: Boolean
            get() {
                val mTimestamp = AppPreferenceHelper().getLong(SP_KEY_ANTISHOOT_TIMESTAMP, 0L)
                val now = System.currentTimeMillis()
                // Example: a stamp 240000 ms old gives 240000 <= 300000, so true; a missing key
                // reads 0, the gap is huge, and the result is false.
                if (now - mTimestamp <= TIMESPAN_ANTISHOOT_ENABLE_DEBUGCONFIG) {
                    return true
                } else {
                    return false
                }
            }

        /**
         * Uses the stored status when present and the build default otherwise; it does not check
         * the time window.
         */
        fun antiShootDebugStatus(): Boolean {
            return AppPreferenceHelper().getBoolean(SP_KEY_ANTISHOOT_STATUS, BuildConfigUtil.getBoolean("isScreenShotForbidden"))
        }
    }
}
