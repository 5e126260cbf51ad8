/*
 * Confirms a download offered by a page with a dialog showing the file name and, when it is known,
 * the file size. On confirmation it queues the file with the system DownloadManager into the
 * public Downloads folder. The WebView's cookies for the URL are sent with the request, so a
 * download that needs the page's session can still be fetched.
 */
package com.talrira.feature.webview.util

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.format.Formatter
import android.webkit.CookieManager

import androidx.appcompat.app.AlertDialog

/** Asks whether to save a file a page offers, then hands it to the system download manager with the page's cookies. */
object DownloadHelper {
    @JvmStatic
    fun saveFileDialog(activity: Activity, url: String?, contentLength: Long, fileName: String) {
        if (url.isNullOrEmpty()) return
        // A length of 0 or less means the size is unknown and no size is shown. A length of 2048
        // shows something like "report.pdf (2.0 kB)".
        val size = if (contentLength > 0) " (" + Formatter.formatFileSize(activity, contentLength) + ")" else ""
        AlertDialog.Builder(activity)
            .setMessage(fileName + size)
            .setPositiveButton(android.R.string.ok) { _, _ -> saveFile(activity, url, fileName) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @JvmStatic
    fun saveFile(context: Context, url: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
        CookieManager.getInstance().getCookie(url)?.let { request.addRequestHeader("Cookie", it) }
        request.setTitle(fileName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
