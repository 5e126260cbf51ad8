/*
 * Carries the nullable url and title posted by RemoteWebViewProvider.openWebView.
 */
package com.talrira.business.webview

data class WebViewOpenEvent(val url: String?,val title: String?)
