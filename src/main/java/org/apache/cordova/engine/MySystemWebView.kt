package org.apache.cordova.engine

import android.content.Context
import android.util.AttributeSet

/**
 * The SystemWebView placed by the web container layout (cdv_webview); MySystemWebViewEngine is
 * built on it.
 */
open class MySystemWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SystemWebView(context, attrs)
