/*
 * Close-button click handler that finishes the activity owning the given client.
 */
package com.talrira.feature.webview

import android.view.View

class WebViewCloseClickListener(private val client: InitDataWebViewClient) :
    View.OnClickListener {
    override fun onClick(view: View) {
        client.activity.finish()
    }
}
