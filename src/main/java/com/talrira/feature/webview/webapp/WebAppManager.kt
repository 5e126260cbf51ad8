package com.talrira.feature.webview.webapp

import android.content.Context
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.webview.CordovaWebViewActivity

/**
 * Opens work apps (URL with app id and version) and other pages in the Cordova web container.
 */
object WebAppManager {

    @JvmStatic
    @JvmOverloads
    fun start(
        context: Context,
        url: String,
        title: String?,
        type: String?,
        appId: String,
        appVersion: String? = null
    ) {
        CordovaWebViewActivity.startActivity(context, url, title, type, appId, appVersion)
    }

    @JvmStatic
    fun start(context: Context, url: String, title: String, from: String?) {
        CordovaWebViewActivity.startActivity(context, url, title, from)
    }
}

/**
 * When set in the build config, each web app replaces the pages already open in its task.
 */
fun isWebAppSingleInstance(): Boolean {
    return BuildConfigUtil.getBoolean("webAppSingleInstance", false)
}
