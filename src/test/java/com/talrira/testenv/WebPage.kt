package com.talrira.testenv

import android.content.Intent
import com.talrira.feature.webview.CordovaWebViewActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A web page open in the app's web container; its script calls the JS-API through the container's bridge. */
object WebPage {
    fun open(url: String = "https://intranet.example/index.html"): CordovaWebViewActivity =
        Robolectric.buildActivity(CordovaWebViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CordovaWebViewActivity::class.java).putExtra("url", url)).setup().get()

    /** What the page does: WebViewBridge.send('{"cmd":...,"token":...,"data":{...}}'). */
    fun CordovaWebViewActivity.send(cmd: String, data: JSONObject, token: Long = 1) {
        (shadowOf(webview).getJavascriptInterface("WebViewBridge") as CordovaWebViewActivity.JavascriptBridge)
            .send(JSONObject().put("cmd", cmd).put("token", token).put("data", data).toString())
        ShadowLooper.idleMainLooper()
    }

    /** The last answer the page got through webViewBridgeReady(...) if it answers its call [token], else null. */
    fun CordovaWebViewActivity.reply(token: Long = 1): JSONObject? =
        shadowOf(webview).lastEvaluatedJavascript?.takeIf { it.startsWith("webViewBridgeReady(") }
            ?.removePrefix("webViewBridgeReady(")?.removeSuffix(")")?.let { JSONObject(it) }?.takeIf { it.optLong("token") == token }
}
