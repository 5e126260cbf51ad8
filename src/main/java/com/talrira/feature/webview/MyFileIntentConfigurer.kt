/*
 * Function object that fills an intent via CordovaWebViewActivity.onCreateIntent, passing URL,
 * title and myfileid (eighth argument) with every other argument null.
 */
package com.talrira.feature.webview

import android.content.Intent

class MyFileIntentConfigurer(
    private val pUrl: String?,
    private val pTitle: String?,
    private val myfileid: String?
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        CordovaWebViewActivity.onCreateIntent(
            intent,
            pUrl,
            pTitle,
            null,
            null,
            null,
            null,
            myfileid,
            null
        )
    }
}
