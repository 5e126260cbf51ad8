/*
 * A process-wide relay for download events: callers register IApiDownloadManagerListener
 * instances, and each onSuccess, onFail or downloadProgress call is passed with its tag to every
 * listener, in registration order.
 */
package com.talrira.api

import java.io.File

object ApiDownloadManager {
    val listeners = ArrayList<IApiDownloadManagerListener>()

    fun register(callback: IApiDownloadManagerListener) {
        listeners.add(callback)
    }

    fun unregister(callback: IApiDownloadManagerListener) {
        listeners.remove(callback)
    }

    fun onSuccess(tag: Any, file: File?) {
        // Listeners must not register or unregister from inside a callback, because changing the
        // ArrayList during forEach throws ConcurrentModificationException.
        listeners.forEach {
            it.onSuccess(tag, file)
        }
    }

    fun onFail(tag: Any, msg: String?) {
        listeners.forEach {
            it.onFail(tag, msg)
        }
    }

    fun downloadProgress(
        tag: Any,
        currentSize: Long,
        totalSize: Long,
        progress: Float,
        networkSpeed: Long
    ) {
        listeners.forEach {
            it.downloadProgress(tag, currentSize, totalSize, progress, networkSpeed)
        }
    }
}
