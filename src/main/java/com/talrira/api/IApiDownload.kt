/*
 * Callbacks for one download started by ApiRequestUtil.download: progress updates, then the saved
 * file or a message.
 */
package com.talrira.api

import java.io.File

public interface IApiDownload {
    fun onSuccess(file: File)
    fun onFail(msg: String?)
    fun downloadProgress(
        currentSize: Long,
        totalSize: Long,
        progress: Float,
        networkSpeed: Long)
}
