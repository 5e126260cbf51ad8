package com.talrira.feature.filemanager

import android.content.Context
import com.talrira.common.ICallback
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 文件链接转换成PreviewUrl
 */
suspend fun IFileManagerContext.getPreviewUrlAsync(context: Context, url: String): String = withContext(
    Dispatchers.Main
) {
    // The callback must resume exactly once: every path (success, null data, parse failure,
    // onError, a throw from the call itself) ends in one resume or resumeWithException.
    suspendCoroutine {
        try {
            getPreViewUrl(context, url, object : ICallback<Any>() {
                override fun onSuccess(data: Any?) {
                    if (data != null) {
                        try {
                            // The payload type is unknown here, so it is serialised back to JSON
                            // to read "previewUrl"; a missing key throws and fails the coroutine.
                            val json = Gson().toJson(data)
                            it.resume(JSONObject(json).getString("previewUrl"))
                        } catch (e: Exception) {
                            it.resumeWithException(e)
                        }
                    } else {
                        // A success with null data is treated as a failure, so callers never
                        // receive an empty URL.
                        it.resumeWithException(Exception("unknown error"))
                    }
                }

                override fun onError() {
                    it.resumeWithException(Exception("unknown error"))
                }
            })
        } catch (e: Exception) {
            // If getPreViewUrl throws before the callback fires, the coroutine fails here instead
            // of hanging.
            it.resumeWithException(e)
        }
    }
}


fun IFileManagerContext.getPreViewUrl(context: Context, url: String, iCallback: ICallback<*>?) {
    val params = HashMap<String, String>()
    params["downloadUrl"] = url
    val json = Gson().toJson(params)
    getPreviewurl(
        context,
        "i/docviewer/preview",
        json,
        iCallback
    )
}

/**
 * 移动文件夹
 */
suspend fun IFileManagerContext.moveFolderAsync(context: Context, toFolderId: String, id: String) {
    // The callback-based call is started on the main thread, the same as getPreviewUrlAsync.
    withContext(Dispatchers.Main) {
        suspendCoroutine<Unit> {
            try {
                moveFolder(context, toFolderId, id, object : ICallback<Any>() {
                    // Only the no-argument onSuccess is overridden; any returned data is ignored.
                    override fun onSuccess() {
                        it.resume(Unit)
                    }

                    override fun onError() {
                        it.resumeWithException(Exception("unknown error"))
                    }
                })
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
    }
}

fun IFileManagerContext.moveFolder(context: Context, toFolderId: String, id: String, iCallback: ICallback<*>?) {
    val params = HashMap<String, String>()
    params["id"] = id
    // A folder is moved by updating its "parentId" through the folder update endpoint.
    params["parentId"] = toFolderId
    val json = Gson().toJson(params)
    CreateFolder(
        context,
        "i/yunpan/folder/update",
        json,
        iCallback
    )
}

/**
 * 移动文件
 */
suspend fun IFileManagerContext.changeFileAsync(context: Context, toFolderId: String, id: String) {
    withContext(Dispatchers.Main) {
        suspendCoroutine<Unit> {
            try {
                changeFile(context, toFolderId, id, object : ICallback<Any>() {
                    override fun onSuccess() {
                        it.resume(Unit)
                    }

                    override fun onError() {
                        it.resumeWithException(Exception("unknown error"))
                    }
                })
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
    }
}

fun IFileManagerContext.changeFile(context: Context, toFolderId: String, id: String, iCallback: ICallback<*>?) {
    val params = HashMap<String, String>()
    params["id"] = id
    // A file is moved by updating its "folderId", unlike folders, which use "parentId".
    params["folderId"] = toFolderId
    val json = Gson().toJson(params)
    ChangeFile(
        context,
        "i/yunpan/file/update",
        json, iCallback
    )
}
