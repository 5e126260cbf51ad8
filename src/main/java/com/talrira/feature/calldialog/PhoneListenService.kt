/*
 * Keeps a phone-state broadcast receiver registered for as long as the service lives: onCreate
 * registers PhoneReceiver for ACTION_PHONE_STATE_CHANGED, and onDestroy unregisters it.
 */
package com.talrira.feature.calldialog

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.telephony.TelephonyManager
import android.util.Log

class PhoneListenService : Service() {
    private val phoneReceiver = PhoneReceiver()

    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        Log.i("PhoneListenService", "onCreate: 启动来电监听广播")
        val filter = IntentFilter()
        // Priority only affects the order of delivery for ordered broadcasts.
        filter.priority = Int.MAX_VALUE

        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        registerReceiver(phoneReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(phoneReceiver)
    }
}
