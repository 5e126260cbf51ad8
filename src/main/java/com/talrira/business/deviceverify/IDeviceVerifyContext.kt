/*
 * Host-supplied hooks for device verification: the empInfo string for a weakly held context, and a
 * Boolean from showApiSucceedErrorToast for challenge and verify responses.
 */
package com.talrira.business.deviceverify

import android.content.Context

import java.lang.ref.WeakReference

interface IDeviceVerifyContext {
    fun empInfo(contextReference: WeakReference<Context>):String
    fun showApiSucceedErrorToast(response: ChallengeResponse):Boolean
    fun showApiSucceedErrorToast(response: VerifyDeviceResponse):Boolean
}
