/*
 * Relays an HTTP image upload's progress, success and failure to the RongIM
 * UploadImageStatusListener received when the SDK attached the message. A reply counts as success
 * only when its code is 200 and its data holds at least one string; the first string becomes the
 * remote Uri.
 */
package io.rong.imkit

import android.net.Uri

import com.talrira.im.api.StringArrayResponse2
import com.talrira.im.api.base.BaseModelCallback2

import io.rong.imlib.RongIMClient

import okhttp3.Call
import okhttp3.Response

class ImageUploadCallback(private val uploadImageStatusListener: RongIMClient.UploadImageStatusListener, c: Class<StringArrayResponse2>) : BaseModelCallback2<StringArrayResponse2>(c) {

    override fun onSuccess(modelResponse: StringArrayResponse2, call: Call, response: Response) {
        super.onSuccess(modelResponse, call, response)
        try {
            if (modelResponse.code != 200) {
                throw Exception(modelResponse.msg)
            }
            val data = modelResponse.data
            uploadImageStatusListener.success(Uri.parse(data!![0]))
        } catch (e: Exception) {
            uploadImageStatusListener.error()
        }

    }

    override fun upProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
        super.upProgress(currentSize, totalSize, progress, networkSpeed)
        // Float progress is truncated, so 42.9 is reported as 42.
        uploadImageStatusListener.update(progress.toInt())
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        uploadImageStatusListener.error()
    }
}
