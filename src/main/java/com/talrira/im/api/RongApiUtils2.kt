/*
 * Turns callback-based IM server requests into suspend functions and adds multipart file upload
 * and file-audit requests. Most suspend methods hand a callback to a request method. Success
 * resumes the continuation with a value. Failure resumes it with an exception. A throw while
 * starting the request is caught and passed on through the same continuation. Requests go out
 * through the group_* methods, through the shared api object, or straight through OkGo with an
 * Emp-Info header that holds RongContext's user agent serialized as JSON.
 */
package com.talrira.im.api

import android.content.Context
import android.util.Log

import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.im.RongContext
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseModelCallback2Coroutine2
import com.talrira.im.api.base.BaseModelCallback2Coroutine2Response
import com.talrira.im.api.base.BaseModelCallback2CoroutineNoToast
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.utils.JSONUtils
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.Call
import okhttp3.Response

@Deprecated("use RongApi")
open class RongApiUtils2(context: Context) : RongAPIUtils(context) {
    /**
     * The non-null assertion throws NullPointerException when this class is constructed if
     * BusinessContext.api has not been set yet, so BusinessContext must be set up before any
     * instance is created.
     */
    var api: IApi = BusinessContext.api!!

    /**
     * Suspends until group_mute_notify_set reports back and returns Unit. Each callback path
     * resumes exactly once. The outer catch covers exceptions thrown before the callback is
     * registered.
     */
    suspend fun group_mute_notify_set_async(groupId: String, enable: Boolean) =
        suspendCoroutine<Unit> { continuation ->
            try {
                group_mute_notify_set(
                    groupId,
                    enable,
                    object :
                        BaseModelCallback2<BaseResponse2<*>>(object : TypeToken<EmptyResponse2>() {}.type) {
                        override fun onSuccess(
                            emptyResponse: BaseResponse2<*>?,
                            call: Call,
                            response: Response
                        ) {
                            // The base handling runs before the continuation resumes, so its side
                            // effects are finished by the time the caller continues.
                            super.onSuccess(emptyResponse, call, response)
                            continuation.resume(Unit)
                        }

                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            super.onError(call, response, e)
                            // A null exception is replaced, because resumeWithException needs a
                            // non-null Throwable and the caller must always see a failure here.
                            continuation.resumeWithException(e ?: Exception("unknown error"))
                        }
                    })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }

    /**
     * Same bridge as the mute setting, but for group_top_set.
     */
    suspend fun group_top_set_async(groupId: String, enable: Boolean) =
        suspendCoroutine<Unit> { continuation ->
            try {
                group_top_set(
                        groupId,
                        enable,
                        object : BaseModelCallback2<BaseResponse2<*>>(object : TypeToken<EmptyResponse2>() {}.type) {
                            override fun onSuccess(baseResponse2: BaseResponse2<*>?, call: Call, response: Response) {
                                super.onSuccess(baseResponse2, call, response)
                                continuation.resume(Unit)
                            }

                            override fun onError(call: Call?, response: Response?, e: Exception?) {
                                super.onError(call, response, e)
                                continuation.resumeWithException(e ?: Exception("unknown error"))
                            }
                        })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }

    /**
     * Sends one multipart POST. It uses the configured file server when that value is non-empty.
     * When the value is null or empty, it falls back to getApiUrl("i/file/upload"). Tagging the
     * request with this instance lets OkGo cancel it by tag.
     */
    fun upload(dirType: String?, filePaths: List<String>, callback: BaseModelCallback2<StringArrayResponse2>) {
        val rong_cloud_file_server = BusinessContext.appConfigInfo.rong_cloud_file_server ?: ""
        val request = OkGo.post<StringArrayResponse2>(
            if (rong_cloud_file_server.isNotEmpty()) rong_cloud_file_server else getApiUrl("i/file/upload")
        )
            .headers("Emp-Info", JSONUtils.toJsonString(RongContext.createUserAgent()))
            .tag(this)
            .params("dirType", dirType)
        // Every path adds a part under the same "file" key, so the server receives them in list
        // order. An empty list still sends a request that carries only dirType.
        filePaths.forEach { path ->
            var name = File(path).name
            val file = File(path)
            // Only the part's file name is encoded, not the path that is read. For example,
            // "中.txt" becomes "%E4%B8%AD.txt", while "a b.txt" is sent unchanged because a space
            // is not in the encoded range.
            if (name.needEncode()) {
                name = URLEncoder.encode(name, "UTF-8")
            }
            request.params("file", file, name)
        }
        request.execute(callback)
    }

    /**
     * Wraps a single path in a list so both overloads share one request path.
     */
    fun upload(dirType: String?, filePath: String, callback: BaseModelCallback2<StringArrayResponse2>) {
        upload(dirType, arrayListOf(filePath), callback)
    }

    @Deprecated("IMApi")
    fun getPublicSignById(id: String, callback: BaseModelCallback2<PublicSignInfoResponse>) {
        // Posts the JSON body {"mCid": id} and hands the parsed PublicSignInfoResponse straight to
        // the caller's callback, without suspending.
        OkGo.post<PublicSignInfoResponse>(getApiUrl("i/publicSign/getInfo"))
            .headers("Emp-Info", JSONUtils.toJsonString(RongContext.createUserAgent()))
            .upJson(JSONUtils.toJsonString(HashMap<String, String>().apply {
                put("mCid", id)
            }))
            .execute(callback)
    }

    /**
     * BaseModelCallback2Coroutine2 gets the continuation and apiUtils, so it decides how and with
     * what this call resumes. The body is parsed as GroupQrCodeResponse.
     */
    suspend fun getGroupQrCode(
        groupId: String
    ) = suspendCoroutine<GroupQrCodeData?> {
        api.post(
            path = "i/im/group/getQrCode",
            params = HashMap<String, String>().apply {
                put("groupId", groupId)
            },
            BaseModelCallback2Coroutine2(GroupQrCodeResponse::class.java, it, apiUtils)
        )
    }

    /**
     * Same pattern as getGroupQrCode: posts the groupId and parses the body as
     * GroupTransformTypeResponse into a nullable Boolean.
     */
    suspend fun group_transformType(
        groupId: String
    )=suspendCoroutine<Boolean?> {
        api.post(
            path = "i/im/group/transformType",
            params = HashMap<String, String>().apply {
                put("groupId", groupId)
            },
            BaseModelCallback2Coroutine2(GroupTransformTypeResponse::class.java, it, apiUtils)
        )
    }

    /**
     * Returns true at the first character at or below U+001F or at or above U+007F. "report.pdf"
     * and the empty string give false, and "中.txt" gives true at index 0.
     */
    private fun String.needEncode(): Boolean {
        val len = this.length
        for (i in 0 until len) {
            val c = this[i]
            if (c.code <= '\u001F'.code || c.code >= '\u007F'.code) {
                //包含控制字符或非ASCII字符(如中文)时需要编码
                val file = File(this)
                return true
            }
        }
        return false
    }

    /**
     * Maps the conversation type to the label the server receives: GROUP to "Group", PRIVATE to
     * "Single", and any other type to an empty string. It then forwards the message and file
     * fields.
     */
    suspend fun audit_file_send(message: Message, fileMessage: FileMessage) {
        audit_file_send(
            message.messageId.toString(),
            message.sentTime,
            message.targetId,
            when (message.conversationType) {
                Conversation.ConversationType.GROUP -> "Group"
                Conversation.ConversationType.PRIVATE -> "Single"
                else -> ""
            },
            fileMessage.name,
            fileMessage.size,
            fileMessage.mediaUrl.toString()
        )
    }

    /**
     * Numeric fields go into the form as decimal strings. For example, a fileSize of 2048 is sent
     * as "2048". The NoToast callback variant gets the continuation, so this call's outcome
     * reaches the caller through that callback.
     */
    suspend fun audit_file_send(
        messageId: String,
        msgTimestamp: Long,
        chatId: String,
        chatType: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String
    ) = suspendCoroutine<String?> { continuation ->
        Log.i("audit", "send:" + messageId)
        try {
            api.post(
                "i/im/chatFile/send",
                hashMapOf<String, String>().apply {
                    put("messageId", messageId)
                    put("msgTimestamp", msgTimestamp.toString())
                    put("chatId", chatId)
                    put("chatType", chatType)
                    put("fileName", fileName)
                    put("fileSize", fileSize.toString())
                    put("fileUrl", fileUrl)
                },
                BaseModelCallback2CoroutineNoToast(StringResponse2::class.java, continuation)
            )
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * Posts only the messageId and resumes the same way as the send audit. It logs under the
     * "audit" tag so send and recall entries can be matched by messageId.
     */
    suspend fun audit_file_recall(messageId: String) = suspendCoroutine<String?> { continuation ->
        Log.i("audit", "recall:" + messageId)
        try {
            api.post(
                "i/im/chatFile/recall",
                hashMapOf<String, String>().apply {
                    put("messageId", messageId)
                },
                BaseModelCallback2CoroutineNoToast(StringResponse2::class.java, continuation)
            )
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * The JSON body has one key, targetType, mapped to the array. For example, "x" with ["a","b"]
     * gives {"x":["a","b"]}. The Response callback variant is used and the result is a
     * StringResponse2 instead of an unwrapped field.
     */
    suspend fun checkChatFileSendPerm(targetType: String, targetValue: Array<String>): StringResponse2? =
        suspendCoroutine { continuation ->
            try {
                api.postJson(
                    "i/im/chatFile/permission",
                    HashMap<String, Array<String>>().apply {
                        put(targetType, targetValue)
                    },
                    BaseModelCallback2Coroutine2Response(
                        StringResponse2::class.java,
                        continuation
                    )
                )
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }

    /**
     * Bridges group_query, parsing UserGroupsResponse into the list of groups.
     */
    open suspend fun group_query_async(): ArrayList<UserGroupsDataItem>? = suspendCoroutine {
        group_query(BaseModelCallback2Coroutine2(UserGroupsResponse::class.java, it, apiUtils))
    }

    /**
     * Bridges group_favorite_query2, parsing GroupFavoriteQueryResponse2 into a list of strings.
     */
    open suspend fun group_favorite_query2_async(): ArrayList<String>? = suspendCoroutine {
        group_favorite_query2(
            BaseModelCallback2Coroutine2(
                GroupFavoriteQueryResponse2::class.java,
                it,
                apiUtils
            )
        )
    }

    /**
     * With a cancellable continuation, a resume that arrives after the caller is cancelled is
     * ignored. The HTTP request itself is not cancelled here.
     */
    open suspend fun groupUnfavoriteAsync(id: String) = suspendCancellableCoroutine<Unit> { c ->
        try {
            group_unfavorite(
                id,
                object : BaseModelCallback2<EmptyResponse2>(EmptyResponse2::class.java) {
                    override fun onSuccess(
                        emptyResponse: EmptyResponse2,
                        call: Call,
                        response: Response
                    ) {
                        super.onSuccess(emptyResponse, call, response)
                        // An HTTP success can still be a failure at the business level. When
                        // showApiSucceedErrorToast returns true, the call fails with the server
                        // msg, or "Unknown" if msg is null.
                        if (apiUtils.showApiSucceedErrorToast(emptyResponse)) {
                            c.resumeWithException(Exception(emptyResponse.msg ?: "Unknown"))
                        } else {
                            c.resume(Unit)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        // The error toast is shown before resuming, so the user is notified even
                        // if the caller swallows the exception.
                        apiUtils.showApiErrorToast()
                        c.resumeWithException(e ?: Exception("unknown error"))
                    }
                })
        } catch (e: Exception) {
            c.resumeWithException(e)
        }
    }

    /**
     * Mirrors groupUnfavoriteAsync, but calls group_favorite, with the same success check, toast
     * and resume rules.
     */
    open suspend fun groupFavoriteAsync(id: String) = suspendCancellableCoroutine<Unit> { c ->
        try {
            group_favorite(
                id,
                object : BaseModelCallback2<EmptyResponse2>(EmptyResponse2::class.java) {
                    override fun onSuccess(
                        emptyResponse: EmptyResponse2,
                        call: Call,
                        response: Response
                    ) {
                        super.onSuccess(emptyResponse, call, response)
                        // As in the unfavorite call, a true result here turns a successful HTTP
                        // reply into an exception built from the server message.
                        if (apiUtils.showApiSucceedErrorToast(emptyResponse)) {
                            c.resumeWithException(Exception(emptyResponse.msg ?: "Unknown"))
                        } else {
                            c.resume(Unit)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        apiUtils.showApiErrorToast()
                        c.resumeWithException(e ?: Exception("unknown error"))
                    }
                }
            )
        } catch (e: Exception) {
            c.resumeWithException(e)
        }
    }

}
