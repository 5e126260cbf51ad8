/*
 * A concrete WebViewActivityBase subclass whose companion builds explicit Intents aimed at this
 * class, stores the page address, title and optional record fields under fixed extra keys, and
 * starts it.
 */
package com.talrira.feature.webview

import android.content.Context
import android.content.Intent
import com.talrira.feature.webview.manager.WebViewActivityBase

class WebViewActivity2 : WebViewActivityBase() {

    companion object {

        fun getClassName(): String {
            // The name has no "$", so substringBeforeLast returns it whole and this yields the
            // plain qualified class name.
            return WebViewActivity2::class.java.name.substringBeforeLast("$")
        }

        fun startActivity(context: Context, pUrl: String, pTitle: String) {
            val intent = Intent(context, WebViewActivity2::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            context.startActivity(intent)
        }

        fun startActivity(
            context: Context,
            pUrl: String,
            pTitle: String,
            pId: String,
            dataType: Int,
            appId: String = ""
        ) {
            val intent = Intent(context, WebViewActivity2::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("id", pId)
            intent.putExtra("dataType", dataType)
            // Omitting appId stores an empty string, so the "appid" extra is always present with
            // this overload.
            intent.putExtra("appid", appId)
            context.startActivity(intent)
        }
    }

}
