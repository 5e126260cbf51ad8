/*
 * Service that returns null from onBind, refusing binding, and overrides nothing else.
 */
package com.talrira.feature.push.huawei

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class MHmsMessageService : Service() {
    private val TAG = "MHmsMessageService"
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
