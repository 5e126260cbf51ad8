/*
 * Web-view activity for the first window slot. Its companion builds the launch intent and gives
 * the class name that CordovaWindowManager compares against the classes of open windows.
 */
package com.talrira.feature.webview

import android.content.Context
import android.content.Intent
import com.talrira.feature.webview.manager.WebViewActivityBase

class WebViewActivity0 : WebViewActivityBase() {

    companion object {
        fun startActivity(context: Context, pUrl: String, pTitle: String) {
            val intent = Intent(
                context,
                WebViewActivity0::class.java
            )
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            context.startActivity(intent)
        }

        /**
         * This form adds the id, dataType and appid extras to url and title; the three-argument
         * form sends only url and title.
         */
        fun startActivity(context: Context, pUrl: String, pTitle: String, pId:String, dataType: Int, appId: String = "") {
            val intent = Intent(
                context,
                WebViewActivity0::class.java
            )
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("id", pId)
            intent.putExtra("dataType", dataType)
            intent.putExtra("appid", appId)
            context.startActivity(intent)
        }
        /**
         * 取得该类名，作为窗口名
         */
        val className : String
            get() = WebViewActivity0::class.java.name.substringBeforeLast("\$")
    }
}
