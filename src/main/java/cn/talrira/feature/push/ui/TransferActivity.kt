/*
 * Reads url and title extras from each intent it gets and has the injected IWebViewService open
 * the url with source notification, then finishes once paused.
 */
package cn.talrira.feature.push.ui

import android.content.Intent
import android.os.Bundle
import cn.talrira.feature.push.IWebViewService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TransferActivity : Hilt_TransferActivity() {

    @Inject
    lateinit var webViewService: IWebViewService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            parseIntent(it)
        }
    }
    /**
     * Handles intents delivered to an existing instance the same way as the launching one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            parseIntent(it)
        }
    }
    override fun onPause() {
        super.onPause()
        finish()
    }

    private fun parseIntent(intent: Intent) {
        val url = if (intent.extras?.containsKey("url") == true) intent.extras?.getString("url") else null
        val title = if (intent.extras?.containsKey("title") == true) intent.extras?.getString("title") else null
        // Without a url nothing opens; a missing title is passed as null.
        url?.let { su->
            webViewService.openWebApp(this.application, su, title,"notification")
        }
    }
}
