/*
 * Customises the chat screen so that text, picked images and resends take app-specific send paths.
 * Text is checked against sensitive words, may be turned into a rich or burn message, and gets any
 * mention info before it is sent. The target id and conversation type, which the base
 * ConversationFragment keeps in private fields, are read by reflection when needed. onCreate
 * registers with EventBus and the mention manager and onDestroy releases both, so update events
 * only arrive between those two calls. onResume removes call plugins in groups and can open the
 * newest public-service rich message once, when initFragment saw the push flag in the uri.
 */
package io.rong.imkit.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import androidx.lifecycle.lifecycleScope

import cn.talrira.feature.rong.imkit.getLatestMessageAsync
import cn.talrira.feature.rong.rich.parseRichContentMessage
import cn.talrira.im.rong.burn.BurnUtils
import cn.talrira.im.rong.burn.message.BurnTextMessageContent
import cn.talrira.io.rong.imkit.model.ConversationUpdateEvent
import cn.talrira.util.BuildConfigUtil
import cn.rongcloud.rce.lib.GroupTask2
import cn.rongcloud.rce.lib.SimpleResultCallback
import cn.rongcloud.rce.lib.model.GroupMemberInfo
import cn.rongcloud.rce.ui.chat.ReadReceiptDetailActivity2
import cn.rongcloud.rce.ui.chat.provider.RceMessageListAdapter
import cn.rongcloud.rce.ui.utils.Const

import com.talrira.feature.sensitiveword.insertSensitiveNotificationMessage
import com.talrira.im.repository.GroupRepository

import io.rong.callkit.AudioPlugin
import io.rong.callkit.VideoPlugin
import io.rong.common.RLog
import io.rong.imageloader.core.ImageLoader
import io.rong.imkit.RongContext
import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.manager.MySendImageManager
import io.rong.imkit.mention.IMentionedInputListener
import io.rong.imkit.mention.MyMemberMentionedActivity
import io.rong.imkit.mention.RongMentionManager
import io.rong.imkit.sendImageMessage
import io.rong.imkit.sendMediaMessage
import io.rong.imkit.widget.adapter.MessageListAdapter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.MentionedInfo
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.PublicServiceProfile
import io.rong.imlib.model.UserInfoCreator
import io.rong.message.ImageMessage
import io.rong.message.LocationMessage
import io.rong.message.MediaMessageContent
import io.rong.message.PublicServiceRichContentMessage
import io.rong.message.TextMessage

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyConversationFragment :
    ConversationFragmentCompat(),
    IMentionedInputListener {
    /**
     * Opens the member picker for an @ mention, passing the conversation type as its int value
     * (null when no type is given) and the target id. The start goes through mRongContext rather
     * than the hosting activity, hence NEW_TASK. If mRongContext is null nothing opens, yet true
     * is still returned.
     */
    override fun onMentionedInput(conversationType: Conversation.ConversationType?, targetId: String?): Boolean {
        val intent1 = Intent(mRongContext, MyMemberMentionedActivity::class.java)
        intent1.putExtra("conversationType", conversationType?.value)
        intent1.putExtra("targetId", targetId)
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mRongContext?.startActivity(intent1)
        return true
    }

    /**
     * Fetches the profile asynchronously and rebuilds the public-service menu only when a non-null
     * profile arrives; errors and null results leave the menu unchanged.
     */
    override fun getPublicServiceProfile(publicServiceType: Conversation.PublicServiceType, publicServiceId: String) {
        RongIM.getInstance().getPublicServiceProfile(publicServiceType, publicServiceId,
            object : RongIMClient.ResultCallback<PublicServiceProfile?>() {
                override fun onSuccess(publicServiceProfile: PublicServiceProfile?) {
                    if (publicServiceProfile != null) {
                        updatePublicServiceMenu(publicServiceProfile)
                    }
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                }
            })
    }

    /**
     * Read only in onCreateView, so setShowRcExtension must be called before the view is created
     * to have any effect.
     */
    var isShowExtension: Boolean = true
    var mRongContext: RongContext? = null
    /**
     * Null until onResolveAdapter runs; before then, setMemberCount and ConversationUpdateEvent
     * refreshes do nothing.
     */
    var rceAdapter: RceMessageListAdapter? = null

    override fun onResolveAdapter(context: Context): MessageListAdapter {
        rceAdapter = RceMessageListAdapter(context)
        return rceAdapter as MessageListAdapter
    }

    fun setMemberCount(memberCount: Int) {
        rceAdapter?.setMemberCount(memberCount)
    }

    /**
     * Group messages only: the detail screen opens when at least one member other than the sender
     * is missing from the respondents. For example, with 5 members where the sender and 4 others
     * responded, the list is empty and nothing opens.
     */
    override fun onReadReceiptStateClick(message: Message?) {
        if (message?.conversationType == ConversationType.GROUP) {
            GroupTask2.getGroupMemberList(activity!!, targetId(), object : SimpleResultCallback<List<GroupMemberInfo>>() {
                public override fun onSuccessOnUiThread(groupMemberInfos: List<GroupMemberInfo>) {
                    val map = message?.readReceiptInfo?.getRespondUserIdList() ?: HashMap()
                    // Members other than the sender who have not read the message yet
                    val list = groupMemberInfos.filter { !(it.memberId.equals(message?.senderUserId) || map.containsKey(it.memberId)) }
                    if (list.any()) {
                        // The member list loads asynchronously, so the fragment may have detached
                        // by the time the result arrives.
                        val act = activity ?: return
                        val intent1 = Intent(act, ReadReceiptDetailActivity2::class.java)
                        intent1.putExtra(Const.MESSAGE, message)
                        act.startActivity(intent1)
                    }
                }
            })
        }
    }

    /**
     * Keys become Uris in selection order, since a LinkedHashMap keeps insertion order; the Int
     * values are not used. A null map yields an empty list, which is still handed to the send
     * manager.
     */
    override fun onImageResult(selectedMedias: LinkedHashMap<String?, Int?>?, origin: Boolean) {
        val uriList: ArrayList<Uri> = if (selectedMedias != null) {
            ArrayList(selectedMedias.map {
                Uri.parse(it.key)
            })
        } else {
            ArrayList()
        }
        val conversationType = conversationType()
        val targetId = targetId()

        // Conversations where BurnUtils.isBurn is true send through sendBurnImages; all others use
        // the plain image path.
        if (BurnUtils.isBurn(targetId, conversationType)) {
            MySendImageManager.getInstance().sendBurnImages(context!!, conversationType, targetId, uriList, origin)
        } else {
            MySendImageManager.getInstance().sendImages(context!!, conversationType, targetId, uriList, origin)
        }

        // Typing status with the "RC:ImgMsg" type is sent only in private chats, after the images
        // are handed off.
        if (conversationType === ConversationType.PRIVATE) {
            RongIMClient.getInstance().sendTypingStatus(conversationType, targetId, "RC:ImgMsg")
        }
    }

    // Reads the private target id field of ConversationFragment
    private fun targetId(): String {
        // The lookup is made on ConversationFragment itself because getDeclaredField sees only
        // fields declared on that exact class, not on subclasses. The cast throws if the field
        // holds null.
        ConversationFragment::class.java.let {
            val targetIdField = it.getDeclaredField("mTargetId")
            targetIdField.isAccessible = true
            return targetIdField.get(this) as String
        }
    }

    // Reads the private conversation type field of ConversationFragment
    private fun conversationType(): ConversationType {
        ConversationFragment::class.java.let {
            val targetIdField = it.getDeclaredField("mConversationType")
            targetIdField.isAccessible = true
            return targetIdField.get(this) as ConversationType
        }
    }

    /**
     * Chooses a resend path by content type. ImageMessage is tested first, so images never reach
     * the generic media branch. An image whose remote uri is set and does not start with "file" is
     * sent as-is; otherwise it goes through sendImageMessage. Media with a media url is sent
     * directly; otherwise it goes through sendMediaMessage.
     */
    override fun onResendItemClick(message: Message?) {
        if (message == null) return
        val msgContent = message.getContent()
        if (msgContent is ImageMessage) {
            if (msgContent.getRemoteUri() != null && !msgContent.getRemoteUri().toString().startsWith("file")) {
                RongIM.getInstance().sendMessage(message, null, null, null)
            } else {
                RongIM.getInstance().sendImageMessage(context!!, message)
            }
        } else if (msgContent is LocationMessage) {
            RongIM.getInstance().sendLocationMessage(message, null, null, null)
        } else if (msgContent is MediaMessageContent) {
            if (msgContent.getMediaUrl() != null) {
                RongIM.getInstance().sendMessage(message, null, null, null)
            } else {
                RongIM.getInstance().sendMediaMessage(context, message)
            }
        } else {
            RongIM.getInstance().sendMessage(message, null, null, null)
        }
    }

    /**
     * The emptiness check trims characters up to space, but the untrimmed text is what gets sent,
     * so "  hi " goes out with its spaces. Whitespace-only input is logged and dropped.
     */
    override fun onSendToggleClick(v: View?, text: String?) {
        val trimmedText = text?.trim { it <= ' ' }
        if (!TextUtils.isEmpty(trimmedText)) {
            GlobalScope.launch {
                var content = text
                val sensitiveContext = com.talrira.im.RongContext.instance
                // A shield match inserts the notice and sends nothing. A replace match inserts the
                // notice and sends the replaced text.
                if (sensitiveContext.isSensitive_word && sensitiveContext.isSHIELD(text)) {
                    RongIM.getInstance().insertSensitiveNotificationMessage(context, targetId, conversationType)
                    return@launch
                } else if (sensitiveContext.isSensitive_word && sensitiveContext.isREPLACE(text)) {
                    RongIM.getInstance().insertSensitiveNotificationMessage(context, targetId, conversationType)
                    content = sensitiveContext.getREPLACE(text)
                }
                var textMessageContent: MessageContent = TextMessage.obtain(content)

                // Rich content is parsed from the possibly replaced text, and
                // overrides the plain text message when it parses.
                parseRichContentMessage(content)?.let {
                    textMessageContent = it
                }
                // The burn check runs after rich parsing, so in a burn conversation the message is
                // always a BurnTextMessageContent built from the text, and any parsed rich message
                // is discarded.
                if (BurnUtils.isBurn(targetId, conversationType)) {
                    val burnReadingSecondTime = BurnUtils.getReadingSecondTime(targetId, conversationType)
                    textMessageContent = BurnTextMessageContent.CREATOR.obtain(content, burnReadingSecondTime)
                }
                // Null when nothing was mentioned. If the mentioned ids include AT_ALL's id, the
                // info is swapped for an ALL mention that carries no user list.
                val mentionedInfo: MentionedInfo? = mRongMentionManager?.onSendButtonClick()
                if (mentionedInfo != null) {
                    textMessageContent.setMentionedInfo(mentionedInfo)
                    if (mentionedInfo.mentionedUserIdList?.contains(UserInfoCreator.AT_ALL.userId) == true) {
                        val info = MentionedInfo(MentionedInfo.MentionedType.ALL, null, null)
                        textMessageContent.setMentionedInfo(info)
                    }
                }
                val message = Message.obtain(targetId, conversationType, textMessageContent)

                RongIM.getInstance().sendMessage(message, null, null, null)
            }
        } else {
            RLog.e("ConversationFragment", "text content must not be null")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // mRongMentionManager is a shared instance; this fragment becomes its input listener so
        // that @ input opens the picker in onMentionedInput.
        mRongContext = null
        mRongMentionManager = null
        mRongContext = RongContext.getInstance()
        mRongMentionManager = RongMentionManager.getInstance()
        mRongMentionManager?.setMentionedInputListener(this)
        // The member count is loaded off the main thread; any failure from the repository is
        // logged here.
        if (conversationType == ConversationType.GROUP) {
            GlobalScope.launch {
                try {
                    // Runs on a background coroutine. If the group is not found, no count is set;
                    // if rceAdapter is not yet created, the count is dropped.
                    val group = GroupRepository(context!!).get(targetId)
                    group?.let {
                        setMemberCount(it.users.size)
                    }
                } catch (e: Throwable) {
                    Log.e("ConversationFragment", e.message.toString(), e)
                }
            }
        }
    }

    /**
     * Both mention listeners are cleared so the shared manager no longer calls back into this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mRongMentionManager?.setMentionedInputListener(null)
        mRongMentionManager?.setAddMentionedMemberListener(null)
        mRongMentionManager = null
        mRongContext = null
    }

    private var mRongExtension: RongExtension? = null
    var mRongMentionManager: RongMentionManager? = null

    fun setShowRcExtension(isShowExtension: Boolean) {
        this.isShowExtension = isShowExtension
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The view is looked up in the layout built by the base class and hidden with GONE, so it
        // takes no space when isShowExtension is false.
        mRongExtension = view?.findViewById(com.talrira.talrira_rong.R.id.rc_extension)
        mRongExtension?.visibility = if (isShowExtension) View.VISIBLE else View.GONE
        return view
    }

    override fun onResume() {
        super.onResume()
        // Keeps the last VideoPlugin and AudioPlugin found, then removes both in group
        // conversations unless the "useMultiMediaCallInGroup" build config is true. Private chats
        // keep both.
        val pluginModules = mRongExtension?.pluginModules
        var videoModule: VideoPlugin? = null
        var audioModule: AudioPlugin? = null

        if (mRongExtension != null && pluginModules != null) {

            val it = pluginModules.iterator()
            while (it.hasNext()) {
                val p = it.next()
                if (p is VideoPlugin) {
                    videoModule = p
                }
                if (p is AudioPlugin) {
                    audioModule = p
                }
            }

            if (BuildConfigUtil.getBoolean("useMultiMediaCallInGroup", false) == false && getConversationType() == ConversationType.GROUP) {
                videoModule?.let { mRongExtension?.removePlugin(it) }
                audioModule?.let { mRongExtension?.removePlugin(it) }
            }

        }

        // The handled flag is set before the launch, so a resume that happens while the fetch is
        // still running does not start a second one. Only a received
        // PublicServiceRichContentMessage is opened; a sent message, another content type or no
        // message at all does nothing.
        if (BuildConfigUtil.getBoolean("rong_public_service_push_auto_open", false) == true && isFromPush && !viewModel.isFromPushHandled) {
            viewModel.isFromPushHandled = true
            lifecycleScope.launch(Dispatchers.Main) {
                val latestMessage = RongIM.getInstance().getLatestMessageAsync(conversationType(), targetId()) ?: return@launch
                val content = latestMessage.content
                if (latestMessage.messageDirection == Message.MessageDirection.RECEIVE && content is PublicServiceRichContentMessage) {
                    activity?.let {
                        content.onItemClick(it)
                    }
                }
            }
        }
    }

    private var isFromPush = false

    override fun initFragment(uri: Uri) {
        // String?.toBoolean is true only for "true" in any case; a missing parameter gives false.
        // It is set before super.initFragment.
        isFromPush = uri.getQueryParameter("isFromPush").toBoolean()
        super.initFragment(uri)
    }

    /**
     * Delivered on the main thread, and the whole list is refreshed only for events whose target
     * id and conversation type both match this conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: ConversationUpdateEvent) {
        if (e.targetId == targetId && e.conversationType == conversationType) {
            rceAdapter?.notifyDataSetChanged()
        }
    }


    private val imageLoader = ImageLoader.getInstance()

    /**
     * Image loading pauses during touch scrolling or a fling. On idle it resumes only if a scroll
     * was recorded, so an idle state with no scroll before it never calls resume.
     */
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        super.onScrollStateChanged(view, scrollState)
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                if (sIsScrolling) {
                    imageLoader.resume()
                }
                sIsScrolling = false
            }

            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
                sIsScrolling = true
                imageLoader.pause()
            }
        }
    }

    /**
     * True from a touch or fling state until the next idle state; it marks that this fragment
     * paused the shared ImageLoader.
     */
    private var sIsScrolling = false
}
