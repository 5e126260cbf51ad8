/*
 * Queues a download with the system DownloadManager to a given file path, and remembers each
 * returned download id alongside that path in a shared companion map.
 */
package com.talrira.im.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import java.io.File

class SystemDownloadHelper {

    fun download(context: Context?, destPathWithFileName: String, url: String?, title: String, desc: String?): Long {
        // Returns -1 without enqueuing when no context is given.
        if (context == null) {
            return -1
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Installs a VM policy with no checks enabled, replacing any policy set before.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(title)
        if (desc != null) {
            request.setDescription(desc)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false)
            request.setRequiresCharging(false)
        }

        // The MIME type is always the APK package type, whatever the url points to.
        request.setMimeType("application/vnd.android.package-archive")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        request.setDestinationUri(Uri.fromFile(File(destPathWithFileName)))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner()
        }
        val downloadId = downloadManager.enqueue(request)
        // Records the id-to-path pair; the map lives in the companion, so all instances share it.
        mDownLoadCache[downloadId] = destPathWithFileName
        return downloadId
    }

    companion object {
        var mDownLoadCache : HashMap<Long, String> = HashMap(1)
    }
}
