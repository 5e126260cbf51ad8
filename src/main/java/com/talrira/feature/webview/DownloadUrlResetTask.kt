/*
 * When the timer fires, forgets the last download URL and timer, so that URL downloads again.
 */
package com.talrira.feature.webview

import java.util.TimerTask

class DownloadUrlResetTask(private val listener: WebViewDownloadListener) : TimerTask() {
    override fun run() {
        listener.activity.downloadUrlOld = ""
        listener.activity.downloadTimer = null
    }
}
