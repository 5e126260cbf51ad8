/*
 * Handles WebView download starts. It marks the activity as downloading and drops a repeat of the
 * last URL. It starts a one-second timer that forgets that URL, then shows a save-file dialog and
 * stops the client's load-timeout timer.
 */
package com.talrira.feature.webview

import android.util.Log
import android.webkit.DownloadListener

import com.talrira.feature.webview.util.DownloadHelper
import com.talrira.im.utils.LogUtils

import java.util.Timer

import org.apache.cordova.CordovaActivity
import org.apache.cordova.engine.CordovaWebViewClient

class WebViewDownloadListener(
    val activity: CordovaWebViewActivity,
    private val webViewClient: CordovaWebViewClient,
) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        activity.showDebugTip("onDownloadStart")
        LogUtils.i(
            String.format(
                "onDownloadStart url=%s, userAgent=%s, contentDisposition=%s, mimetype=%s, contentLength=%s", url, userAgent, contentDisposition, mimetype, contentLength
            )
        )
        Log.i(
            CordovaActivity.TAG, String.format(
                "onDownloadStart url=%s, userAgent=%s, contentDisposition=%s, mimetype=%s, contentLength=%s", url, userAgent, contentDisposition, mimetype, contentLength
            )
        )
        // Set before the duplicate check, so even an ignored repeat marks the activity as
        // downloading.
        activity.downloadFile = true

        //避免多次下载
        if (activity.downloadUrlOld.equals(url, ignoreCase = false)) {
            // A repeat of the remembered URL stops here: a second start for the same file 0.5 s
            // after the first returns, while one after the 1000 ms reset proceeds.
            return
        } else {
            activity.downloadUrlOld = url
        }

        //避免多次下载
        if (null == activity.downloadTimer) {
            // Only one timer runs at a time: a different URL arriving while it is pending does not
            // reschedule it, so the remembered URL clears 1000 ms after the first start, not the
            // latest.
            activity.downloadTimer = Timer()
            activity.downloadTimer!!.schedule(DownloadUrlResetTask(this), 1000)
        }

        //展示下载对话框
        val fileName = guessFileName(url, contentDisposition, mimetype)
        // The dialog receives the URL, the reported length and a name guessed from URL,
        // Content-Disposition and MIME type.
        DownloadHelper.saveFileDialog(activity, url, contentLength, fileName)
        webViewClient.clearLoadTimeoutTimer()
    }
}
