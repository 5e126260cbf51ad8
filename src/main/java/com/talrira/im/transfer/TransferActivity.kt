/*
 * Reads optional "url" and "title" string extras and passes them to BusinessContext.webView's
 * openApp with the source "notification", then finishes on the first pause. onCreate and
 * onNewIntent both route through parseIntent, so a reused instance handles each new intent the
 * same way.
 */
package com.talrira.im.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.talrira.business.BusinessContext

class TransferActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.apply {
            parseIntent(this)
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            parseIntent(this)
        }
    }

    // Pass-through screen: close as soon as the opened page takes over
    override fun onPause() {
        super.onPause()
        finish()
    }
    private fun parseIntent(intent: Intent) {
        // A missing key leaves url or title null and openApp is still called with it; nothing
        // opens when BusinessContext.webView is null.
        val url = intent.extras?.takeIf { it.containsKey("url") == true }?.run { intent.extras?.getString("url") }
        val title = intent.extras?.takeIf { it.containsKey("title") == true }?.run { intent.extras?.getString("title")  }

        BusinessContext.webView?.openApp(application, url, title, "notification")
    }
}
