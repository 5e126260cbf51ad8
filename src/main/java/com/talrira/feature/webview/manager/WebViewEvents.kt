package com.talrira.feature.webview.manager

/**
 * EventBus events for the stacked web windows.
 */
class WebViewEvents {
    /** Close every open web window. */
    class Clear
}
