/*
 * Shows a help document in a WebView, with a back button that walks the page history before
 * closing the screen. initView configures the WebView settings, sets remote content debugging from
 * a stored preference, installs a client that opens links in the same view, and loads the start
 * page. Both the toolbar button and the system back key go back in the WebView history first, and
 * finish only when there is no history left.
 */
package com.talrira.feature.personal.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.personal.R
import com.talrira.im.base.BaseActivity

class HelpActivity : BaseActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        initView()
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private fun initView() {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 16 the screen shows a toast and closes before any view is set up.
        if (sdkInt < 16) {
            showToast("系统版本太低,禁止使用")
            finish()
            return
        }
        val back_btn = findViewById<Button>(R.id.btn_left)
        back_btn.setText(R.string.personal_back)
        title = getString(R.string.more_about_help_document)
        back_btn.setOnClickListener { v: View? ->
            if (findViewById<WebView>(R.id.content_webview).canGoBack()) {
                findViewById<WebView>(R.id.content_webview).goBack()
            } else {
                finish()
            }
        }

        val webView = findViewById<WebView>(R.id.content_webview)
        //启用支持javascript
        val settings = webView.settings
        settings.setJavaScriptEnabled(true)
        // 开启APP缓存
        settings.setAppCacheEnabled(true)
        // 选择使用缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        // 开启 DOM存储功能，HTML5 本地存储
        settings.setDomStorageEnabled(true)
        // 禁止访问文件
        settings.setAllowFileAccess(false)
        // 不保存密码
        settings.setSavePassword(false)

        if (sdkInt >= Build.VERSION_CODES.KITKAT) { //android 4.4之后，可以打开webview调试工具
            // Remote debugging is set from the "CORDOVA_DEBUGGABLE" preference, which defaults to
            // off; the call is static, so it affects every WebView in the process.
            if (AppPreferenceHelper().getBoolean("CORDOVA_DEBUGGABLE", false)) WebView.setWebContentsDebuggingEnabled(
                true
            )
            else WebView.setWebContentsDebuggingEnabled(false)
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                // On API 21 and above the requested URL is loaded in this same WebView; returning
                // true keeps the system from handling the link itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // android 5.0 以上默认会走这个方法，针对http和https都处理了
                    if (view != null) {
                        view.loadUrl(request?.url.toString())
                    }
                }
                return true
            }
        }
        webView.loadUrl("www.baidu.com")
    }

    override fun onBackPressed() {
        // Same history check as the toolbar back button, so both keys behave alike.
        if (findViewById<WebView>(R.id.content_webview).canGoBack()) {
            findViewById<WebView>(R.id.content_webview).goBack()
            return
        }
        super.onBackPressed()
    }

    companion object {
        fun startHelpActivity(context: Context) {
            val intent = Intent(context, HelpActivity::class.java)
            context.startActivity(intent)
        }
    }
}
