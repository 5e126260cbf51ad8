package com.talrira.common.preference

import androidx.annotation.Keep

/**
 * App preference shared for the whole app
 */
@Keep
class SystemPreferenceHelper : BasePreferenceHelper() {
    val TAG = "SystemPreferenceHelper"

    override fun getKey(key: String): String {
        // With key "k", the stored key is "_system:_k"; the colon separates it from the "_app_"
        // namespace.
        return "_system:_" + key
    }
}
