/*
 * Helper whose companion doInit takes a Context but has an empty body.
 */
package com.talrira.feature.push.huawei

import android.content.Context

open class MHmsConnectHelper {
    private val TAG = "MHmsConnectHelper"
    companion object {
        fun doInit(context: Context) {
        }
    }
}
