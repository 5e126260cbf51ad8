/*
 * Relays an HTTP media upload's progress, success and failure to the
 * IRongCallback.MediaMessageUploader received when the SDK attached the message. Success needs a
 * non-null reply with code 200 and at least one string in its data; the first string becomes the
 * remote Uri.
 */
package io.rong.imkit

import android.net.Uri

import com.talrira.im.api.StringArrayResponse2
import com.talrira.im.api.base.BaseModelCallback2

import io.rong.imlib.IRongCallback

import okhttp3.Call
import okhttp3.Response

class MediaUploadCallback(private val mediaMessageUploader: IRongCallback.MediaMessageUploader, c: Class<StringArrayResponse2>) : BaseModelCallback2<StringArrayResponse2>(c) {

    override fun onSuccess(modelResponse: StringArrayResponse2?, call: Call?, response: Response?) {
        super.onSuccess(modelResponse, call, response)
        try {
            // A null reply also throws here, so it ends in error() rather than a null dereference;
            // the exception message is then null.
            if (modelResponse == null || modelResponse.code != 200) {
                throw Exception(modelResponse?.msg)
            }
            val data = modelResponse.data
            mediaMessageUploader.success(Uri.parse(data!![0]))
        } catch (e: Exception) {
            // Null data or an empty list throws above and is reported as error() too.
            mediaMessageUploader.error()
        }

    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)
        mediaMessageUploader.error()
    }

    override fun upProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
        super.upProgress(currentSize, totalSize, progress, networkSpeed)
        // Float progress is truncated, so 99.6 is reported as 99.
        mediaMessageUploader.update(progress.toInt())
    }
}
