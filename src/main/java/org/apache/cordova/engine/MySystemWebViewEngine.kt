/*
 * Cordova web view engine that loads URLs passed to loadUrl together with a set of HTTP headers
 * built at call time, and sets WebView remote debugging during init. The headers carry the user
 * token and did as JSON under Emp-Info, the device id under did, and the cached app language under
 * language. init runs the superclass setup first. It enables debugging only when both the Cordova
 * debuggable flag and the application's FLAG_DEBUGGABLE are set, and disables it when the Cordova
 * flag is off.
 */
package org.apache.cordova.engine

import android.annotation.TargetApi
import android.content.pm.ApplicationInfo
import android.os.Build
import android.webkit.WebView

import cn.talrira.util.BuildConfigUtil

import com.talrira.cordova.CordovaContext
import com.talrira.feature.webview.WebViewContext
import com.talrira.im.api.UserAgent
import com.talrira.im.utils.JSONUtils
import com.talrira.im.utils.MultiLanguageUtil

import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaResourceApi
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewEngine
import org.apache.cordova.LOG
import org.apache.cordova.NativeToJsMessageQueue
import org.apache.cordova.PluginManager

class MySystemWebViewEngine(webView: SystemWebView?, preferences: CordovaPreferences?) : SystemWebViewEngine(webView, preferences) {
    override fun loadUrl(url: String?, clearNavigationStack: Boolean) {
        // A null URL is loaded as an empty string, and clearNavigationStack is not used. Because
        // the headers are rebuilt on each call, a changed token or language takes effect on the
        // next load.
        webView.loadUrl(url ?: "", getCommonHttpHeaders())

    }

    fun getCommonHttpHeaders(): Map<String, String> {
        val map = hashMapOf<String, String>()
        val tokenInfo = WebViewContext.instance.tokenInfo
        val ua = UserAgent(tokenInfo.userToken, tokenInfo.did)
        val userInfo = JSONUtils.toJsonString(ua)
        map.put("Emp-Info", userInfo)

        val deviceId = CordovaContext.instance.deviceId;
        // A null device id or language becomes an empty header value, so the key is always
        // present.
        map.put("did", deviceId ?: "")
        val i18n = MultiLanguageUtil.getAppLocaleCacheI18n(BuildConfigUtil.application)
        map.put("language", i18n ?: "")

        return map

    }

    /**
     * Reloads through the WebView directly rather than through loadUrl, so getCommonHttpHeaders is
     * not called again.
     */
    fun reload() {
        webView.reload()
    }

    override fun init(parentWebView: CordovaWebView?, cordova: CordovaInterface?, client: CordovaWebViewEngine.Client?, resourceApi: CordovaResourceApi?, pluginManager: PluginManager?, nativeToJsMessageQueue: NativeToJsMessageQueue?) {
        super.init(parentWebView, cordova, client, resourceApi, pluginManager, nativeToJsMessageQueue)
        // If the Cordova flag is set but the app lacks FLAG_DEBUGGABLE, or the API level is below
        // KitKat, neither call runs and the current WebView setting is left unchanged.
        if (CordovaContext.instance.isCordovaDebuggable) {
            // Remote debugging is only turned on for debuggable application builds.
            if (0 != webView.context.applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                enableRemoteDebugging()
            }
        } else {
            // setWebContentsDebuggingEnabled exists only from KitKat, hence the same version guard
            // on this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                disableRemoteDebugging()
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun enableRemoteDebugging() {
        try {
            // This is a static, process-wide setting, so it applies to every WebView in the app,
            // not only this engine's.
            WebView.setWebContentsDebuggingEnabled(true)
        } catch (e: IllegalArgumentException) {
            LOG.d("SystemWebViewEngine", "You have one job! To turn on Remote Web Debugging! YOU HAVE FAILED! ")
            e.printStackTrace()
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun disableRemoteDebugging() {
        try {
            // Like the enabling call, this changes the setting for all WebViews in the process.
            WebView.setWebContentsDebuggingEnabled(false)
        } catch (e: IllegalArgumentException) {
            LOG.d("SystemWebViewEngine", "You have one job! To turn on Remote Web Debugging! YOU HAVE FAILED! ")
            e.printStackTrace()
        }

    }
}
