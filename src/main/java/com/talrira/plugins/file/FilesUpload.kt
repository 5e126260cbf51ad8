/*
 * Wraps ApiUtils.uploadFileList so callers get a two-method callback: success with the server's
 * response string, which may be null, or fail.
 */
package com.talrira.plugins.file

import android.app.Activity

import com.talrira.common.IProcessCallback
import com.talrira.plugins.api.ApiUtils

/**
 * File upload
 *
 */

class FilesUpload {

    interface UploadCallback {
        fun success(serverId: String?)
        fun fail()
    }

    companion object {
        fun doUpload(context: Activity, serverUrl: String, filePaths: java.util.ArrayList<String>?, callback: UploadCallback?) {
            // A null or empty list fails at once, before any network call.
            if (filePaths == null || filePaths.isEmpty()) {
                callback?.fail()
                return
            }
            // With a null callback the upload still runs, but its outcome reaches no one.
            ApiUtils.uploadFileList(context, serverUrl, filePaths, object : IProcessCallback<String>() {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    callback?.success(data)
                }

                override fun onError() {
                    super.onError()
                    callback?.fail()
                }
            })
        }
    }
}
