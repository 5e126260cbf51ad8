/*
 * Logs a failure to fetch sensitive words. A success is not handled here.
 */
package com.talrira.im.ui.home

import android.util.Log
import com.talrira.common.ICallback

class SensitiveWordCallback : ICallback<Any>() {
    /**
     * The no-argument error passes on the same fallback text used for a null message.
     */
    override fun onError() {
        onError("未知错误")
    }

    override fun onError(errMsg: String?) {
        Log.e(MainBaseActivity.TAG, "getSensitiveWord error:" + (errMsg ?: "未知错误"))
    }


}
