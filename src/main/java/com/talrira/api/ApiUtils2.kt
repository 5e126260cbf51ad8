/*
 * Shows a toast after an API call fails. By default it shows the fixed menhu message; otherwise it
 * shows the request-error or network-error string, depending on connectivity.
 */
package com.talrira.api

import android.content.Context
import cn.talrira.util.weakReference
import com.talrira.im.common.R
import com.talrira.im.utils.CommonUtils
import com.talrira.im.utils.ToastUtils

open class ApiUtils2 constructor(context: Context) {
    val context by weakReference(context)

    @JvmOverloads
    fun showApiErrorToast(isMenhu: Boolean = true) {
        if (isMenhu) {
            ToastUtils.show("menhu 调用失败")
        } else {
            // If context is null, the device counts as offline and the network-error string is
            // shown.
            if (context?.let { CommonUtils.isNetworkConnected(it) } == true) {
                ToastUtils.show(R.string.request_error)
            } else {
                ToastUtils.show(R.string.net_work_error)
            }
        }
    }
}
