/*
 * Builds watermark text from the app config and the current user, then shows a watermark view with
 * that text.
 */
package com.talrira.business.watermark

import android.view.View
import cn.talrira.watermarkview.WaterMarkView
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext

fun generateWaterMarkText(config: AppConfigInfo): String {
    when (config.water_mark_type) {
        "name+username" -> {
            val userInfo = BusinessContext.getUser()?.userInfo
            // With no user logged in both parts are left empty.
            return "${userInfo?.name ?: ""} ${userInfo?.username ?: ""}"
        }
        "name+mobile" -> {
            val userInfo = BusinessContext.getUser()?.userInfo
            var mobile = userInfo?.mobile ?: ""
            // Keeps only the last four characters, so 12345678 becomes 5678; shorter values are
            // used whole.
            if (mobile.length >= 4) {
                mobile = mobile.substring(mobile.length - 4)
            }
            return "${userInfo?.name ?: ""} $mobile"
        }
        "extraContent" -> {
            // Uses the configured extra content, or an empty string if none is set.
            return config.water_mark_extra_content ?: ""
        }
        else -> {
            // Any other type, including null, uses the same name and username format.
            val userInfo = BusinessContext.getUser()?.userInfo
            return "${userInfo?.name ?: ""} ${userInfo?.username ?: ""}"
        }
    }
}

fun addWaterMarkView(view: View?,text:String){
    // A null view is ignored; otherwise it is made visible before its text is set.
    if (view != null) {
        view.visibility = View.VISIBLE
        WaterMarkView.setText(view, text)
    }
}
