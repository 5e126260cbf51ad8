/*
 * Declares the legacy instant-messaging entry points on top of IImService: opening chats and group
 * lists, sending text and file messages, starting meetings, checking send permissions, joining
 * groups and querying conversations and work search results. Many members have default bodies that
 * do nothing, so an implementer only has to override the abstract ones. startConversation is the
 * one default with logic: it routes a conversation type to startPrivateChatByImid or
 * startGroupChat. startConversationRaw is a loosely typed wrapper around it. The nested enums and
 * the Conversation class describe the values these calls take and return.
 */
package com.talrira.business.im

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.talrira.business.im.IImService
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.business.im.api.JoinGroupData
import com.talrira.business.im.api.MyFilePermCheckCallback
import com.talrira.common.ICallback
import java.io.File

@Deprecated("use IImService")
interface IIMProvider : IImService {


    fun refreshUser(userId: String, name: String?, icon: String?)

    /**
     * im模块初始化回调
     */
    fun onAppConfigInited(application: Application)

    /**
     * 销毁会话拖到右下角确认按钮
     */
    fun onBubbleDragout()


    /**
     * A call with only an activity resolves to this overload, because Kotlin prefers a candidate
     * that needs no default arguments, so the default on the next overload is never used by such
     * calls.
     */
    fun startGroupList(activity: Activity)

    fun startGroupList(activity: Activity, isSelected: Boolean = false)

    fun startPrivateChatByImid(activity: Activity, imId: String, displayName: String?)
    fun startGroupChat(activity: Activity, id: String, name: String)
    fun startPublicServiceChat(context: Context, type: String, imid: String, title: String)
    /**
     * The default body is empty, so the call does nothing unless an implementer overrides it.
     */
    fun startPublicHistoryPage(activity: Activity, id: String, title: String) {
    }

    /**
     * The context is cast to Activity, so passing a non-Activity Context throws ClassCastException
     * for the PRIVATE and GROUP types.
     */
    fun startConversation(
        context: Context,
        conversationType: FConversationType,
        targetId: String,
        title: String?
    ) {
        // Only PRIVATE and GROUP open a screen; every other constant throws NotImplementedError.
        // Each constant has its own branch, so a constant added to FConversationType needs one
        // here too.
        when (conversationType) {
            FConversationType.NONE -> throw NotImplementedError()
            FConversationType.PRIVATE -> startPrivateChatByImid(
                context as Activity,
                targetId, title
            )
            FConversationType.DISCUSSION -> throw NotImplementedError()
            // startGroupChat needs a non-null name, so a null title becomes an empty string, while
            // the private branch passes a null title through as the display name.
            FConversationType.GROUP -> startGroupChat(context as Activity, targetId, title ?: "")
            FConversationType.SYSTEM -> throw NotImplementedError()
            FConversationType.APP_PUBLIC_SERVICE -> throw NotImplementedError()
            FConversationType.PUBLIC_SERVICE -> throw NotImplementedError()
            FConversationType.PUSH_SERVICE -> throw NotImplementedError()
            FConversationType.CHATROOM -> throw NotImplementedError()
            FConversationType.CUSTOMER_SERVICE -> throw NotImplementedError()
            FConversationType.ENCRYPTED -> throw NotImplementedError()
            FConversationType.RTC_ROOM -> throw NotImplementedError()
        }

    }

    /**
     * Only an FConversationType value is forwarded; any other object, including its string form
     * such as "group", is ignored without error.
     */
    fun startConversationRaw(
        context: Context,
        conversationType: Any,
        targetId: String,
        title: String?
    ) {
        if (conversationType is FConversationType) {
            startConversation(context, conversationType, targetId, title)
        }
    }

    @Deprecated(
        "use chooseConversations(context,sequenceId,behaviorListener",
        ReplaceWith("chooseConversations(context,sequenceId,behaviorListener")
    )
    /**
     * Deprecated no-op overload; ReplaceWith points callers to the overload that also takes a
     * sequenceId.
     */
    fun chooseConversations(
        context: Context,
        behaviorListener: IContactChooseConversationCallback? = null
    ) {

    }

    /**
     * The default is also empty, so choosing conversations does nothing unless overridden.
     */
    fun chooseConversations(
        context: Context,
        sequenceId: String,
        behaviorListener: IContactChooseConversationCallback? = null
    ) {

    }


    /**
     * The default is empty; mconversationType is untyped, so the implementer decides which values
     * it accepts.
     */
    fun sendFileMessages(
        context: Context,
        data: Intent,
        mtargetId: String,
        mconversationType: Any
    ) {
    }

    fun sendTextMessage(context: Context, text: String)

    @Deprecated(
        "use IImService.sendRemoteFileMessage",
        ReplaceWith("sendRemoteFileMessage(context,conversation,localPath,type,name,size")
    )
    /**
     * This and the other sendFileMessage overloads with bodies are no-ops by default and only act
     * if an implementer overrides them.
     */
    fun sendFileMessage(
        context: Context,
        localPath: Uri?,
        name: String?,
        size: Long,
        uri: Uri?
    ) {

    }

    @Deprecated(
        "use IImService.sendRemoteFileMessage",
        ReplaceWith("sendRemoteFileMessage(context,conversation,localPath,type,name,size")
    )
    fun sendFileMessage(
        context: Context,
        localUri: Uri,
        name: String?,
        size: Long,
        filePath: Uri,
        targetId: String,
        conversationType: Any
    ) {

    }

    @Deprecated(
        "use IImService.sendRemoteFileMessage",
        ReplaceWith("sendRemoteFileMessage(context,conversation,localPath,type,name,size")
    )
    fun sendFileMessage(
        context: Context,
        localUri: Uri,
        type: String?,
        name: String?,
        size: Long,
        filePath: Uri,
        targetId: String,
        conversationType: Any
    ) {

    }

    @Deprecated(
        "use IImService.sendLocalFileMessage",
        ReplaceWith("sendLocalFileMessage(context,conversation,localPath,type")
    )
    /**
     * The only sendFileMessage overload without a body, so every implementer must provide it.
     */
    fun sendFileMessage(
        context: Context,
        filePath: Uri,
        type: String,
        targetId: String,
        conversationType: Any
    )

    @Deprecated(
        "use IImService.sendLocalFileMessage",
        ReplaceWith("sendLocalFileMessage(context,conversation,localPath,type")
    )
    fun sendFileMessage(
        context: Context,
        file: File,
        type: String?
    ) {

    }

    @Deprecated(
        "use IImService.sendLocalFileMessage",
        ReplaceWith("sendLocalFileMessage(context,conversation,localPath,type")
    )
    fun sendFileMessage(
        context: Context,
        file: File
    ) {

    }

    fun startOnlineMeeting(activity: Activity, callType: String, imids: String)

    /**
     * The result comes back through the callback, not as a return value.
     */
    fun checkSendPerm(
        context: Context,
        isGroup: Boolean,
        targetIds: Array<String>,
        callback: MyFilePermCheckCallback
    )

    /**
     * The outcome, including any JoinGroupData, is delivered through the callback.
     */
    fun joinGroup(
        groupId: String?,
        name: String?,
        imids: Collection<String>,
        callback: ICallback<JoinGroupData>
    )

    /**
     * These three are suspend functions, so they must be called from a coroutine.
     */
    suspend fun work_search(keyword: String?): MutableList<WorkSearchItem>
    suspend fun getConversationListAsync(): List<Conversation>
    suspend fun removeConversationAsync(type: String, targetId: String): Boolean

    /**
     * Each constant carries a lowercase string value, but startConversation switches on the
     * constant itself, not on this string.
     */
    enum class FConversationType(val value: String) {
        NONE("none"),
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        CHATROOM("chatroom"),
        CUSTOMER_SERVICE("customer_service"),
        SYSTEM("system"),
        APP_PUBLIC_SERVICE("app_public_service"),
        PUBLIC_SERVICE("public_service"),
        PUSH_SERVICE("push_service"),
        ENCRYPTED("encrypted"),
        RTC_ROOM("rtc_room"),
    }

    enum class FMediaCallType(val value: String) {
        NONE("none"),
        AUTIO("autiocall"),
        VEDIO("vediocall")
    }

    /**
     * Only targetId is required; missing fields default to null, false or 0L, so a partly known
     * conversation can still be built. conversationType is a plain String here, not
     * FConversationType.
     */
    data class Conversation(
        val targetId: String,
        val conversationType: String? = null,
        val conversationTitle: String? = null,
        val portraitUrl: String? = null,
        val isTop: Boolean = false,
        val receivedTime: Long = 0L,
        val sentTime: Long = 0L
    )


}
