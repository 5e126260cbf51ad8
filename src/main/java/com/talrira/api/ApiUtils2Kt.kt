/*
 * Toasts the server's msg, or the generic request-error string, when the result is null or its
 * code isn't 200. It returns true in that case and false on success.
 */
@file:JvmName("ApiUtils2Kt")

package com.talrira.api

import com.talrira.im.common.R
import com.talrira.im.utils.ToastUtils

fun <TData> ApiUtils.showApiSucceedErrorToast(tokenResponse: SuccessResult<TData>?): Boolean {
    return if (tokenResponse == null || tokenResponse.code != 200) {
        val message = tokenResponse?.msg
        if (!message.isNullOrEmpty()) {
            ToastUtils.show(message)
        } else {
            ToastUtils.show(R.string.request_error)
        }
        true
    } else {
        false
    }
}
