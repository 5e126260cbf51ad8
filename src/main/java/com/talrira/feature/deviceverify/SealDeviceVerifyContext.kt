/*
 * Gives the device-verification module what it needs from the host app. empInfo builds a JSON
 * user-agent string from the caller's context and the stored token info. The two toast overloads,
 * one for challenge responses and one for verify responses, pass the response to AppUtils and
 * return its Boolean.
 */
package com.talrira.feature.deviceverify

import android.content.Context
import com.talrira.business.deviceverify.ChallengeResponse
import com.talrira.business.deviceverify.IDeviceVerifyContext
import com.talrira.business.deviceverify.VerifyDeviceResponse
import com.talrira.im.api.UserAgent
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import java.lang.ref.WeakReference

class SealDeviceVerifyContext :IDeviceVerifyContext{
    override fun empInfo(contextReference: WeakReference<Context>): String {
        // The weak reference may already be cleared, so context can be null here; it is passed to
        // UserAgent as it is.
        val context = contextReference.get()
        return JSONUtils.toJsonString(
            UserAgent(
                context,
                AppUtils.getTokenInfo().userToken,
                AppUtils.getTokenInfo().did
            )
        )
    }

    /**
     * Both overloads hand off to the same AppUtils helper for BaseResponse2, and
     * return its result unchanged.
     */
    override fun showApiSucceedErrorToast(response: ChallengeResponse): Boolean {
        return AppUtils.showApiSucceedErrorToast(response)
    }

    override fun showApiSucceedErrorToast(response: VerifyDeviceResponse): Boolean {
        return AppUtils.showApiSucceedErrorToast(response)
    }
}
