/*
 * Listener for ApiDownloadManager; each event carries the tag of the download it concerns.
 */
package com.talrira.api

import java.io.File

interface IApiDownloadManagerListener {
    fun onSuccess(tag: Any, file: File?)
    fun onFail(tag: Any, msg: String?)
    fun downloadProgress(tag: Any, currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long)
}
