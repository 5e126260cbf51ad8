/*
 * Implements IWebViewProvider by publishing events instead of building screens itself. openWebView
 * wraps url and title in a WebViewOpenEvent and posts it on FEventBus.default, so whatever
 * subscribes to that event decides what happens next.
 */
package com.talrira.business.webview

import android.content.Context

import cn.talrira.common.eventbus.FEventBus

class RemoteWebViewProvider:IWebViewProvider {
    override fun openAppWebView(
        context: Context,
        url: String,
        title: String?,
        type: String?,
        appId: String,
        appVersion: String?
    ) {
        // Forwards to the interface default, whose body in IWebViewProvider is empty.
        super.openAppWebView(context, url, title, type, appId, appVersion)
    }

    override fun startCordovaWebViewActivity(context: Context, url: String?, title: String?) {
        // Forwards to the interface default, which is also empty.
        super.startCordovaWebViewActivity(context, url, title)
    }

    override fun openApp(context: Context?, url: String?, title: String?, from: String?) {
        TODO("not implemented")
    }

    override fun openWebView(activity: Context, url: String?, title: String?) {
        // Null url or title are passed into the event unchanged, and the event goes to the shared
        // default bus instance.
        FEventBus.default.post(WebViewOpenEvent(url,title))
    }

    override fun openCommonWebView(activity: Context, url: String?, title: String?, fullscreen: Boolean) {
        TODO("not implemented")
    }

    override fun openAndSearch(context: Context?, url: String?) {
        TODO("not implemented")
    }

}
