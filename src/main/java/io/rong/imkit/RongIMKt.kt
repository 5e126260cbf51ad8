/*
 * Kotlin extensions on RongIM and Context that route message sending, forwarding, opening a
 * conversation and recall through this app's own services; JvmName makes Java callers see them on
 * RongIMKt. Image and media messages are sent through the SDK, but when it calls onAttached the
 * local file is uploaded with RongApiUtils2, and ImageUploadCallback or MediaUploadCallback
 * reports the result back to the SDK. Forwarding deep-copies the content for each target and then
 * sends an optional text comment. Suspend wrappers turn send and delete callbacks into return
 * values or exceptions. Opening a conversation uses a fragment in the "default" navigation host in
 * landscape, and the SDK or an Intent otherwise.
 */
@file:JvmName("RongIMKt")
package io.rong.imkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.talrira_rong.R
import com.talrira.im.api.RongApiUtils2
import com.talrira.im.api.StringArrayResponse2
import com.talrira.im.common.ParcelableHelper
import com.talrira.im.ui.rong.ConversationActivity2
import com.talrira.im.ui.rong.utils.ToastUtils

import io.rong.common.RLog
import io.rong.imkit.model.Event
import io.rong.imlib.IRongCallback
import io.rong.imlib.ISendMessageCallbackImpl
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.SendMessageOption
import io.rong.imlib.model.UserInfo
import io.rong.message.ImageMessage
import io.rong.message.MediaMessageContent
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage

import java.io.File
import java.util.Locale

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

fun RongIM.sendImageMessage(context: Context, message: Message?) {
    val content = message!!.content as ImageMessage
    var uri = content.localUri.toString()
    if (uri.startsWith("file://")) {
        uri = uri.substring("file://".length)
    }
    // A path without a leading slash is resolved against the process working directory.
    uri = File(uri).absolutePath

    val apiUtils = RongApiUtils2(context)
    // The progress, success and error hooks are left empty; the upload result reaches the SDK only
    // through the listener given to onAttached.
    RongIM.getInstance().sendImageMessage(message, null, null, object : RongIMClient.SendImageMessageWithUploadListenerCallback() {
        override fun onProgress(message: Message, progress: Int) {

        }

        override fun onSuccess(message: Message) {

        }

        override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {

        }

        // The SDK calls this with the listener it waits on, and the message stays pending until
        // ImageUploadCallback calls success or error on it.
        override fun onAttached(message: Message, uploadImageStatusListener: RongIMClient.UploadImageStatusListener) {
            apiUtils.upload("rongcloud", uri, ImageUploadCallback(uploadImageStatusListener,
                    StringArrayResponse2::class.java))
        }

    })
}

/**
 * Same flow as sendImageMessage, but for any MediaMessageContent and its localPath; a null context
 * or message throws at the !!.
 */
fun RongIM.sendMediaMessage(context: Context?, message: Message?) {
    val apiUtils = RongApiUtils2(context!!)
    val content = message!!.content as MediaMessageContent
    var uri = content.localPath.toString()
    if (uri.startsWith("file://")) {
        uri = uri.substring("file://".length)
    }
    uri = File(uri).absolutePath
    RongIM.getInstance().sendMediaMessage(message, null, null,
            object : IRongCallback.ISendMediaMessageCallbackWithUploader {
        override fun onProgress(message: Message, progress: Int) {

        }

        override fun onSuccess(message: Message) {

        }

        override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {

        }

        override fun onCanceled(message: Message) {

        }

        // The uploader stays pending until MediaUploadCallback reports success or error.
        override fun onAttached(message: Message, mediaMessageUploader: IRongCallback.MediaMessageUploader) {
            apiUtils.upload("rongcloud", uri, MediaUploadCallback(mediaMessageUploader,
                    StringArrayResponse2::class.java))
        }

    })
}

/**
 * Suspends until SendMessage2Continuation resumes the caller. An exception thrown synchronously by
 * sendMessage resumes it with that exception, so the coroutine is not left suspended.
 */
suspend fun RongIM.sendMessageAsync(message: Message,
                                    pushContent: String,
                                    pushData: String?,
                                    option: SendMessageOption): Message? = suspendCancellableCoroutine {
    try {
        sendMessage(message, pushContent, pushData, option,
                SendMessage2Continuation(it))
    } catch (e: Exception) {
        it.resumeWithException(e)
    }
}

/**
 * Same guard as sendMessageAsync for any send call: block receives a callback bound to this
 * continuation, and a synchronous throw inside block resumes it exceptionally.
 */
inline fun Continuation<Message>.asyncify(crossinline block: (cb: IRongCallback.ISendMessageCallback) -> Unit) {
    try {
        block(SendMessage2Continuation(this))
    } catch (e: Exception) {
        this.resumeWithException(e)
    }
}

/**
 * Forwards one message to one target (imid). The original message object is never reused: it gets
 * a fresh Message that carries a deep copy of the content.
 */
fun RongIM.transferMessage(activity: Activity, originMessage: Message, conversationType: Conversation.ConversationType,
                           imid: String, title: String) {
    val content = originMessage.content
    // 这个message不能重复被发送
    val immediateDeepCopy = ParcelableHelper.immediateDeepCopy(content) as MessageContent

    val message = Message.obtain(imid, conversationType, immediateDeepCopy)

    if (content is MediaMessageContent) {
        // 如果 content 是 http 或 https 这样的链接，直接发送,其他类型的 URI，就要另行处理，走慢慢的上传逻辑
        val mediaUrl = content.mediaUrl

        if (mediaUrl?.scheme == "http" || mediaUrl?.scheme == "https") {
            sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                    // Only failures are shown to the user, as a toast; success needs no action.
                    ToastUtils.show(activity, activity.getString(R.string.rc_transfer_message_failure));
                }

                override fun onAttached(message: Message) {

                }

                override fun onSuccess(message: Message) {

                }

            })
        } else {
            // The copy still points at the original local file, which sendMediaMessage uploads
            // before the SDK sends it.
            sendMediaMessage(activity, message)
        }
    } else {
        sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                ToastUtils.show(activity, activity.getString(R.string.rc_transfer_message_failure));
            }

            override fun onAttached(message: Message) {

            }

            override fun onSuccess(message: Message) {

            }

        })
    }
}

/**
 * For each private target and then each group target, the message is forwarded first and the
 * comment is sent after it. A null or empty comment is skipped by sendTextMessage, and a null
 * collection is skipped. Group targets are also given as UserInfo, with userId used as the group
 * id.
 */
fun RongIM.transferMessage(activity: Activity, originMessage: Message, userInfos: Collection<UserInfo>?, groupInfos: Collection<UserInfo>?, comment: String? = null) {

    if (userInfos != null) {
        for (ui in userInfos) {
            val ct = Conversation.ConversationType.PRIVATE
            transferMessage(activity, originMessage, ct, ui.userId, ui.name)
            sendTextMessage(activity, ct, ui.userId, comment, object : ISendMessageCallbackImpl() {
                override fun onSuccess(message: Message?) {
                    super.onSuccess(message)
                }

                override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                    super.onError(message, errorCode)
                }
            })

        }
    }

    if (groupInfos != null) {
        for (ui in groupInfos) {
            val ct = Conversation.ConversationType.GROUP
            transferMessage(activity, originMessage, ct, ui.userId, ui.name)
            sendTextMessage(activity, ct, ui.userId, comment, object : ISendMessageCallbackImpl() {
                override fun onSuccess(message: Message?) {
                    super.onSuccess(message)
                }

                override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                    super.onError(message, errorCode)
                }
            })
        }
    }
}

/**
 * Returns without sending and without calling sendMessageCallback when content is null or empty.
 * The text is also passed as the push content.
 */
fun RongIM.sendTextMessage(context: Context?, conversationType: Conversation.ConversationType, targetId: String, content: String?, sendMessageCallback: ISendMessageCallbackImpl) {
    if (TextUtils.isEmpty(content)) return
    val textMessage = TextMessage.obtain(content)
    RongIM.getInstance().sendMessage(conversationType, targetId, textMessage, content, null, sendMessageCallback);
}

/**
 * Converts the boxed ids to an IntArray for the SDK and suspends until it answers. An error
 * resumes with an Exception carrying the code's message, or "" if there is no code.
 * suspendCoroutine is not cancellable, so the caller waits for the callback.
 */
suspend fun RongIM.deleteMessages2(messageIds: Array<Int>): Boolean {
    return suspendCoroutine {
        RongIM.getInstance()
                .deleteMessages(messageIds.toIntArray(), object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(bool: Boolean) = it.resume(bool)

                    override fun onError(code: RongIMClient.ErrorCode?) =
                            it.resumeWithException(Exception(code?.message ?: ""))
                })

    }
}

@JvmOverloads
inline fun Context.startConversation(conversationType: Conversation.ConversationType,
                                     targetId: String?,
                                     title: String?,
                                     fixedMsgSentTime: Long? = null) {
    if (checkLandscape()) {
        val activityId = ConversationActivity2::class.java.name
        val activityClass = ConversationActivity2::class
        val fragment = ActivityFragment().apply {
            setActivityClass(activityClass)

            setActivityId(activityId)
            setIntent(null)
            setData(Uri.parse("rong://" + this@startConversation.applicationInfo.processName)
                    .buildUpon()
                    .appendPath("conversation")
                    .appendPath(conversationType.getName().toLowerCase(Locale.US))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title)
                    .build())
            // The optional time travels as the "indexMessageTime" extra of the intent that the
            // host creates.
            setOnCreateIntent { intent ->
                intent.putExtra("indexMessageTime", fixedMsgSentTime)
            }
        }
        // If no host named "default" is registered, the ?. makes this a silent no-op.
        NavigationHostManager.getNavigationHost("default")
                ?.startFragment(fragment)
    } else {
        // The SDK overload that takes a time is used only when one is given.
        if (fixedMsgSentTime != null) {
            RongIM.getInstance()
                    .startConversation(this, conversationType, targetId, title, fixedMsgSentTime)
        } else {
            RongIM.getInstance().startConversation(this, conversationType, targetId, title);
        }
    }
}

/**
 * Group-only variant of startConversation, with no message time.
 */
inline fun Context.startConversationGroup(targetId: String, title: String?) {
    if (checkLandscape()) {
        val activityId = ConversationActivity2::class.java.name
        val activityClass = ConversationActivity2::class
        val fragment = ActivityFragment().apply {
            setActivityClass(activityClass)

            setActivityId(activityId)
            setIntent(null)
            setData(Uri.parse("rong://" + this@startConversationGroup.applicationInfo.processName)
                    .buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title)
                    .build())
        }
        NavigationHostManager.getNavigationHost("default")
                ?.startFragment(fragment)
    } else {
        // This URI uses the package name, unlike the process name used in the landscape branch.
        val uri = Uri.parse("rong://" + applicationContext.applicationInfo.packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title)
                .build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK is needed because the activity is started from the application context, which
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.applicationContext.startActivity(intent)
    }
}


/**
 * The recall is requested from RongIMClient directly. On success a MessageRecallEvent is posted to
 * the RongContext event bus, and the recall is then reported to the server in the background. On
 * failure only a debug log is written.
 */
fun RongIM.recallMessage(context: Context, message: Message) {


    RongIMClient.getInstance().recallMessage(message, "", object : RongIMClient.ResultCallback<RecallNotificationMessage>() {
        override fun onSuccess(recallNotificationMessage: RecallNotificationMessage?) {
            RongContext.getInstance().eventBus.post(Event.MessageRecallEvent(message.messageId, recallNotificationMessage, true))
            // GlobalScope ties the request to no lifecycle, so it still runs after the screen
            // closes. Its failures are only logged and never reach the caller.
            GlobalScope.launch {
                try {
                    RongApiUtils2(context).audit_file_recall(message.messageId.toString())
                } catch (e: Exception) {
                    Log.e("RongIM", e.message.toString(), e)
                }
            }
        }

        override fun onError(errorCode: RongIMClient.ErrorCode) {
            RLog.d("RongIM", "recallMessage errorCode = " + errorCode.value)
        }
    })

}
