/*
 * Registers a fourth WebViewActivityBase subclass; its companion offers a name getter and two
 * launchers that fill url, title and, optionally, record extras before starting it.
 */
package com.talrira.feature.webview

import android.content.Context
import android.content.Intent
import com.talrira.feature.webview.manager.WebViewActivityBase

class WebViewActivity4 : WebViewActivityBase() {

    companion object {

        fun getClassName(): String {
            // substringBeforeLast falls back to the full string when "$" is absent, which is the
            // case for this top-level class.
            return WebViewActivity4::class.java.name.substringBeforeLast("$")
        }

        fun startActivity(context: Context, pUrl: String, pTitle: String) {
            val intent = Intent(context, WebViewActivity4::class.java)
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
            // Each call builds a fresh Intent, so extras never carry over between launches.
            val intent = Intent(context, WebViewActivity4::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("id", pId)
            intent.putExtra("dataType", dataType)
            intent.putExtra("appid", appId)
            context.startActivity(intent)
        }
    }

}
