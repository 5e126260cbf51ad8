/*
 * Extends the engine's web view client to answer requests whose URL contains a fixed injection
 * marker with a file from the app's assets. It also opens tel: and sms: links in an external
 * activity and lets a build config flag decide whether SSL errors are passed over. Anything it
 * does not handle falls through to the superclass.
 */
package org.apache.cordova.engine

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import cn.talrira.util.BuildConfigUtil

import java.io.IOException

/**
 * Web view client that serves injected scripts from the assets and opens tel: and sms: links externally.
 */
open class CordovaWebViewClient(parentEngine: SystemWebViewEngine) : SystemWebViewClient(parentEngine) {

    companion object {
        private const val INJECTION_TOKEN = "http://injection/"
    }

    /**
     * Clears the page load timeout timer held by the engine's client.
     */
    fun clearLoadTimeoutTimer() {
        parentEngine.client.clearLoadTimeoutTimer()
    }

    override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
        if (url != null && url.contains(INJECTION_TOKEN)) {
            val assetPath = url.substring(url.indexOf(INJECTION_TOKEN) + INJECTION_TOKEN.length, url.length)
            try {
                // A missing asset throws IOException, and the catch answers with an empty
                // text/plain response, so the request does not go on to the network.
                val stream = view.context.assets.open(assetPath)
                return WebResourceResponse("application/javascript", "UTF8", stream)
            } catch (e: IOException) {
                e.printStackTrace()
                return WebResourceResponse("text/plain", "UTF-8", null)
            }

        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var url: String? = null
        // On Lollipop and later the URL is read from the request object; on older versions the
        // request's string form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request?.url.toString()
        } else {
            url = request.toString()
        }
        // Returning true after starting the activity stops the web view from trying to load the
        // tel: or sms: URL itself.
        if (url.startsWith("tel:") || url.startsWith("sms:")) {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            parentEngine!!.cordovaWebView!!.context.startActivity(intent)
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // When the webview_ignore_ssl_error config value is true, proceed() lets the load continue
        // despite the certificate error; when it is unset it defaults to false and the superclass
        // decides.
        if (BuildConfigUtil.getBoolean("webview_ignore_ssl_error", false)) {
            handler.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.println(Log.INFO, "webview", "onPageStarted")
    }

}
