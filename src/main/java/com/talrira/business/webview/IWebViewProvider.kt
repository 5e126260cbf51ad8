/*
 * Declares the ways other modules open web content. openAppWebView and startCordovaWebViewActivity
 * have empty default bodies, so implementers may leave them out, while the other four must be
 * overridden.
 */
package com.talrira.business.webview

import android.content.Context

/* External business interface for webview */
interface IWebViewProvider {
    fun openAndSearch(context: Context?, url: String?)
    fun openWebView(activity: Context, url: String?, title: String?)
    /**
     * Deprecated with "openWebView" as its message. Calls made through the interface get
     * fullscreen = false when it is omitted.
     */
    @Deprecated("openWebView")
    fun openCommonWebView(activity: Context, url: String?, title: String?, fullscreen: Boolean = false)
    fun openAppWebView(
        context: Context,
        url: String,
        title: String?,
        type: String?,
        appId: String,
        appVersion: String?
    ) {
    }
    fun startCordovaWebViewActivity(context: Context, url: String?, title: String?) {}
    /**
     * The from argument defaults to null for callers that omit it.
     */
    fun openApp(context: Context?, url: String?, title: String?, from: String? = null)
}
