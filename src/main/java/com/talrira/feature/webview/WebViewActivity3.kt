/*
 * Declares another WebViewActivityBase subclass with the same companion launch helpers, differing
 * only in the target class its explicit Intents name.
 */
package com.talrira.feature.webview

import android.content.Context
import android.content.Intent
import com.talrira.feature.webview.manager.WebViewActivityBase

class WebViewActivity3 : WebViewActivityBase() {

    companion object {

        fun getClassName(): String {
            // The qualified name holds no "$", so substringBeforeLast returns it unchanged, e.g.
            // com.talrira.feature.webview.WebViewActivity3.
            return WebViewActivity3::class.java.name.substringBeforeLast("$")
        }

        fun startActivity(context: Context, pUrl: String, pTitle: String) {
            val intent = Intent(context, WebViewActivity3::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            context.startActivity(intent)
        }

        /**
         * Adds id, dataType and appid to the url and title extras; because no new-task flag is
         * set, context should be an Activity.
         */
        fun startActivity(
            context: Context,
            pUrl: String,
            pTitle: String,
            pId: String,
            dataType: Int,
            appId: String = ""
        ) {
            val intent = Intent(context, WebViewActivity3::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("id", pId)
            intent.putExtra("dataType", dataType)
            intent.putExtra("appid", appId)
            context.startActivity(intent)
        }
    }

}
