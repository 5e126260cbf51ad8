package com.talrira.feature.calldialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import com.talrira.business.BusinessContext

/**
 * Registered by PhoneListenService for phone state broadcasts. Each state is handed to
 * MyPhoneCallListener; on ringing the number is looked up in the address book and, when it
 * belongs to a colleague, the caller-ID window shows the person's name and department.
 */
class PhoneReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "PhoneReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
            return
        }
        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) ?: ""
        val state = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
            TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
            else -> TelephonyManager.CALL_STATE_IDLE
        }
        val listener = MyPhoneCallListener()
        listener.setPhoneListener(object : MyPhoneCallListener.PhoneListener {
            override fun onCallStateRinging(phoneNumber: String?) {
                showCaller(context, phoneNumber)
            }
        })
        listener.onCallStateChanged(state, number)
    }

    private fun showCaller(context: Context, phoneNumber: String?) {
        if (phoneNumber.isNullOrEmpty()) {
            return
        }
        // The window needs the overlay permission; without it nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Log.w(TAG, "no overlay permission, caller not shown")
            return
        }
        val user = BusinessContext.contact.searchUsers(phoneNumber).firstOrNull() ?: return
        val department = user.departmentName ?: ""
        WindowsListenerDialog.show(context, phoneNumber, department, "${user.name ?: ""}($department)")
    }
}
