/*
 * Function object that fills an intent via CordovaWebViewActivity.onCreateIntent, passing URL,
 * title and from (seventh argument) with all remaining arguments null.
 */
package com.talrira.feature.webview

import android.content.Intent

class StartIntentConfigurer2(
    private val pUrl: String?,
    private val pTitle: String?,
    private val from: String?
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        CordovaWebViewActivity.onCreateIntent(
            intent,
            pUrl,
            pTitle,
            null,
            null,
            null,
            from,
            null,
            null
        )
    }
}
