/*
 * Supplies the widget layer with session data from AppUtils: a JSON-serialized UserAgent built
 * from the token info's user token and did, the bare user token, and API URLs built with
 * AppUtils.J_ECODE.
 */
package com.talrira.feature.appwidget

import com.talrira.business.appwidget.IAppWidgetContext
import com.talrira.im.api.UserAgent
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils

class SealAppWidgetContext : IAppWidgetContext {
    override fun getEmpInfo(): String {
        return JSONUtils.toJsonString(UserAgent(
            AppUtils.getTokenInfo().userToken,
            AppUtils.getTokenInfo().did
        ))
    }

    override fun getUserToken(): String {
        return AppUtils.getTokenInfo().userToken
    }

    override fun makeApiUrl(path: String): String {
        return AppUtils.getApiUrl(path, AppUtils.J_ECODE)
    }

    override fun triggerWorkModuleUpdate() {

    }
}
