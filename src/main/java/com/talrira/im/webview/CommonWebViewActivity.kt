/*
 * start packs the url, title and full-screen flag into the launching intent. onCreate reads them
 * back after Cordova's own setup. When no url is given, the page falls back to Cordova's
 * launchUrl, and startCordovaDemo opens the page bundled in the app's assets.
 */
package com.talrira.im.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import org.apache.cordova.CordovaActivity

/** Plain Cordova page for common links (public-service messages, develop screen): the url, a title, optionally full screen. */
class CommonWebViewActivity : CordovaActivity() {
    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_FULLSCREEN = "fullscreen"
        private const val DEMO_URL = "file:///android_asset/www/index.html"

        @JvmStatic
        fun start(context: Context, url: String?, title: String?, fullscreen: Boolean) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_FULLSCREEN, fullscreen)
            // Starting an activity from a non-activity context, such as the application context,
            // needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startCordovaDemo(context: Context) {
            start(context, DEMO_URL, "Cordova", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen flag is applied only when the caller asked for it; a missing extra means
        // a normal window.
        if (intent.getBooleanExtra(EXTRA_FULLSCREEN, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // A null title keeps the activity's default title.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        // loadUrl runs after super.onCreate has set up Cordova's web view.
        loadUrl(intent.getStringExtra(EXTRA_URL) ?: launchUrl)
    }
}
