package com.talrira.feature.webview.manager

import com.talrira.feature.webview.CordovaWebViewActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the stacked web windows WebViewActivity0..4 opened by CordovaWindowManager; each
 * window closes when WebViewManager.closeAllWebView posts WebViewEvents.Clear.
 */
open class WebViewActivityBase : CordovaWebViewActivity() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WebViewEvents.Clear) {
        finish()
    }
}
