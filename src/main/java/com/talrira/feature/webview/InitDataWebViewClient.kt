/*
 * Cordova web view client that mirrors page events into CordovaWebViewActivity. It records the URL
 * of each navigation and passes every resource request to the activity's interceptUrl. It shows
 * the loading dialog when a page starts and dismisses it on finish unless mustLoadingKeep is set.
 * It injects the JS library on start and on history updates when WebViewContext enables onload
 * injection, and on every finish regardless. Each override except the two intercept methods ends
 * by calling the superclass.
 */
package com.talrira.feature.webview

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import org.apache.cordova.CordovaActivity
import org.apache.cordova.engine.MyCordovaWebViewClient
import org.apache.cordova.engine.MySystemWebViewEngine
import org.apache.cordova.engine.SystemWebViewEngine

class InitDataWebViewClient(
    val activity: CordovaWebViewActivity,
    private val mySystemWebViewEngine: MySystemWebViewEngine,
    engine: SystemWebViewEngine,
) : MyCordovaWebViewClient(engine) {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The URL is stored before the superclass decides how to handle the navigation.
        activity.myurl = url
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // On Lollipop and above the request's URI string is stored, below it the request's own
        // toString(); a null request yields the text "null" on the first branch.
        activity.myurl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            request?.url.toString()
        } else {
            request.toString()
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * String-URL overload: interceptUrl's response is returned unchanged, and a null response lets
     * the WebView load the resource itself.
     */
    override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
        activity.showDebugTip("shouldInterceptRequest1")
        return activity.interceptUrl(url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        activity.showDebugTip("shouldInterceptRequest2")
        // Reset on each request through this overload; WebViewDownloadListener sets it back to
        // true when a download starts.
        activity.downloadFile = false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.interceptUrl(request?.url.toString())
        } else {
            activity.interceptUrl(request.toString())
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Settings come from the URL before the loading dialog is shown and the library is
        // injected.
        activity.getSettingFromUrl(url)

        activity.showDebugTip("onPageStarted")
        Log.println(Log.INFO, "webview", "onPageStarted")
        activity.loadingDialogShow(activity.canNotLoadingCancel)

        // Early injection happens only when WebViewContext enables it; onPageFinished injects in
        // every case.
        if (WebViewContext.instance.useJsapiInOnload()) {
            activity.injectJSLibrary(false)
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.i(
            CordovaActivity.TAG,
            "(instanceId=" + activity.instanceId + ")onPageFinished,url=" + url
        )
        activity.showDebugTip("onPageFinished")
        Log.println(Log.INFO, "webview", "onPageFinished")
        activity.injectJSLibrary(false, false)
        // The close button is shown only when there is back history and this is not the top view;
        // nothing here hides it again, so once shown it stays for later pages.
        if (activity.webview.canGoBack() && !activity.isTopView) {
            activity.webview_close.visibility = View.VISIBLE
            activity.webview_close.setOnClickListener(
                WebViewCloseClickListener(
                    this
                )
            )
        }
        // The page title becomes the screen title only when it is not URL-like: a title such as
        // "Order details" passes, while a title that is just the page address matches WEB_URL or
        // isValidUrl and is skipped.
        if (null != view && null != view.title && !Patterns.WEB_URL.matcher(view.title)
                .matches() && !URLUtil.isValidUrl(view.title)
        ) {
            activity.setTitle(if (view.title == null) "" else view.title)
        }
        // With mustLoadingKeep set, the dialog shown in onPageStarted stays up after the page
        // loads.
        if (!activity.mustLoadingKeep) {
            activity.loadingDialogDismiss()
        }
        // The activity hook runs after title and dialog handling and before the superclass.
        activity.onWebViewPageFinished(view, url)

        super.onPageFinished(view, url)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        activity.showDebugTip("doUpdateVisitedHistory")
        // Same conditional injection as onPageStarted, covering history changes that do not start
        // a new page load.
        if (WebViewContext.instance.useJsapiInOnload()) {
            activity.injectJSLibrary(false)
        }
        super.doUpdateVisitedHistory(view, url, isReload)
    }
}
