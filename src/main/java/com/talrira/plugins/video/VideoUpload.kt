/*
 * Uploads one local video through ApiUtils and turns the outcome into a two-method callback. A
 * null or empty path fails at once without any request. Otherwise the path is wrapped in a
 * one-item list, and the string handed to onSuccess is passed on as the server id.
 */
package com.talrira.plugins.video

import android.app.Activity
import com.talrira.common.IProcessCallback
import com.talrira.plugins.api.ApiUtils
import java.io.UnsupportedEncodingException
import java.util.ArrayList

class VideoUpload {
    interface UploadCallback {
        fun success(serverId: String)
        fun fail()
    }

    companion object {
        @Throws(UnsupportedEncodingException::class)
        fun doUpload(context: Activity, videoPath: String?, callback: UploadCallback?) {
            if (videoPath == null || videoPath.isEmpty()) {
                callback?.fail()
                return
            }

            val files = ArrayList<String>()
            files.add(videoPath)
            ApiUtils.uploadFileList(context, null, files, object : IProcessCallback<String>() {
                override fun onSuccess(data: String) {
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
