/*
 * Implements the welcome pages' callbacks by forwarding to the shared loading context and to the
 * app-wide AppUtils and JSONUtils helpers. Both the permission-explain step and the enter button
 * end in LoadingContext.doEnter, which chooses where the user goes next. The remaining members
 * supply the API URL, JSON conversion, token, device id and page count.
 */
package com.talrira.feature.welcome

import android.app.Activity

import com.talrira.business.welcome.IWelcomeContext
import com.talrira.feature.loading.LoadingContext
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils

import java.lang.reflect.Type

/**
 * The app's side of the welcome pages: after the last page the user enters through the loading
 * context (loading page, main screen or login).
 */
class SealWelcomeContext : IWelcomeContext {

    override fun onPermissions_explain(activity: Activity, isNotFirstEnter: Boolean, isNotExistSecondEnter: Boolean) {
        LoadingContext.instance.doEnter(activity, isNotExistSecondEnter)
    }

    override fun useLoadingView(): Boolean {
        return AppUtils.useLoadingView()
    }

    override fun toLoading(activity: Activity) {
        LoadingContext.instance.toLoading(activity)
    }

    /**
     * Every welcome-page API path is resolved with AppUtils.J_ECODE as the second argument.
     */
    override fun getApiUrl(apiPath: String): String {
        return AppUtils.getApiUrl(apiPath, AppUtils.J_ECODE)
    }

    override fun fromJSONString(jsonString: String, valueType: Class<*>): Any? {
        return JSONUtils.fromJsonString(jsonString, valueType)
    }

    override fun fromJSONString(jsonString: String, valueType: Type): Any? {
        return JSONUtils.fromJsonString<Any>(jsonString, valueType)
    }

    override fun toJSONString(`object`: Any): String {
        return JSONUtils.toJsonString(`object`)
    }

    /**
     * The token and the device id both come from the TokenInfo that AppUtils.getTokenInfo returns,
     * read on each call.
     */
    override fun getUserToken(): String {
        return AppUtils.getTokenInfo().userToken
    }

    override fun getDid(): String {
        return AppUtils.getTokenInfo().did
    }

    override fun onClickEnter(welcomeActivity: Activity, hasInvite: Boolean) {
        LoadingContext.instance.doEnter(welcomeActivity)
    }

    override fun getWelcomeCount(): Int {
        return AppUtils.getWelcomeCount()
    }
}
