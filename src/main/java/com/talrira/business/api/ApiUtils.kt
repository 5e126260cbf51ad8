/*
 * Shows a toast for a failed API response. The toast uses the server message, or a generic
 * request-error string when that message is empty. The method then tells the caller whether to
 * treat the call as failed.
 */
package com.talrira.business.api

import android.text.TextUtils
import android.util.Log
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.business.R
import com.talrira.im.utils.ToastUtils

object ApiUtils {
    val TAG = "ApiUtils"
    fun showApiSucceedErrorToast(response: BaseResponse2<*>?): Boolean {
        Log.i(TAG, "showApiSucceedErrorToast:response is:$response")
        if (response != null && !response.isSucceed) {
            val msg = response.msg
            if(!TextUtils.isEmpty(msg)){
                ToastUtils.show(msg)
            }else{
                ToastUtils.show(R.string.request_error)
            }
        }
        // True for a null or unsuccessful response, so callers can return early on true; a null
        // response shows no toast but still counts as a failure.
        return response == null || !response.isSucceed
    }

    fun showApiSucceedErrorToast(response: BaseResponse2<*>?, go2LockWhen403: Boolean): Boolean{
        Log.i("ApiUtils", "showApiSucceedErrorToast:response is:$response , go2LockWhen403$go2LockWhen403")
        if (response != null && !response.isSucceed) {
            val msg = response.msg
            if(!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg)
            }else{
                ToastUtils.show(R.string.request_error)
            }
        }
        return response == null || !response.isSucceed
    }
}
