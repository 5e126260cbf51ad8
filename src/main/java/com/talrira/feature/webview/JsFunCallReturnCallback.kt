/*
 * Logs each string value delivered to this callback at debug level, null as "null".
 */
package com.talrira.feature.webview

import android.util.Log
import android.webkit.ValueCallback

object JsFunCallReturnCallback : ValueCallback<String?> {
    override fun onReceiveValue(s: String?) {
        Log.println(Log.DEBUG, "doJsFunCall-return", s.toString())
    }
}
