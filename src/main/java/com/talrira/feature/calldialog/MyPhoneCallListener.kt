/*
 * Turns telephony call-state callbacks into actions on the floating caller window. Idle and
 * off-hook both remove the window through WindowsListenerDialog, and ringing forwards the incoming
 * number to a registered PhoneListener. The listener is optional and is set through
 * setPhoneListener. Each branch catches and logs exceptions, so a failure does not escape the
 * callback.
 */
package com.talrira.feature.calldialog

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

class MyPhoneCallListener :  PhoneStateListener() {
    var listener: PhoneListener? = null
    companion object {
        private const val TAG = "MyPhoneCallListener"
    }
    fun setPhoneListener(phoneListener: PhoneListener?) {
        listener = phoneListener
    }
    /**
     * 来电监听
     */
     interface PhoneListener {
        fun onCallStateRinging(phoneNumber: String?)
    }
    override fun onCallStateChanged(state: Int, incomingNumber: String) {
        super.onCallStateChanged(state, incomingNumber)
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                //电话空闲（挂断）
                try {
                    Log.e(TAG, "当前状态：挂断 $incomingNumber")
                    // hidePopupWindow does nothing when no window is showing, so hang-ups without
                    // a shown window pass quietly.
                    WindowsListenerDialog.hidePopupWindow()
                } catch (e: Exception) {
                    Log.e(TAG, "当前状态：异常" + e.message)
                }
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                //电话摘机（通话中）
                try {
                    Log.e(TAG, "当前状态：通话中")
                    WindowsListenerDialog.hidePopupWindow()
                } catch (e: Exception) {
                    Log.e(TAG, "当前状态：异常" + e.message)
                }
            }
            TelephonyManager.CALL_STATE_RINGING -> try {
                //响铃时通知监听者
                Log.e(TAG, "当前状态：响铃中$incomingNumber")
                // With no listener set, ringing only logs; nothing in this class shows the window.
                if (listener != null) {
                    listener!!.onCallStateRinging(incomingNumber)
                }
            } catch (e: Exception) {
                Log.e(TAG, "当前状态：异常" + e.message)
            }
        }
    }
}
