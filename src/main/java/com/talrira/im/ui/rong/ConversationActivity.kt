package com.talrira.im.ui.rong

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.talrira.im.model.Group
import com.talrira.talrira_rong.R
import io.rong.imkit.fragment.MyConversationFragment
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.Conversation
import java.util.Locale

/**
 * Chat screen of one conversation. It is opened with a "rong://<package>/conversation/<type>"
 * uri carrying targetId (and title) as query parameters, shows the conversation fragment and
 * keeps the title bar in step with the conversation's user, group or account.
 */
open class ConversationActivity : ConversationActivityBase() {

    @JvmField
    var mTargetId: String = ""

    lateinit var mConversationType: Conversation.ConversationType

    @JvmField
    var mGroup: Group? = null

    var fragment: MyConversationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.conversation)
        val uri: Uri? = intent?.data
        if (uri == null || uri.lastPathSegment == null) {
            finish()
            return
        }
        mTargetId = uri.getQueryParameter("targetId") ?: ""
        mConversationType = try {
            Conversation.ConversationType.valueOf(uri.lastPathSegment!!.uppercase(Locale.US))
        } catch (e: IllegalArgumentException) {
            finish()
            return
        }
        uri.getQueryParameter("title")?.let { setHeadTitle(it) }
        setActionBarTitle(mConversationType, mTargetId)
        btn_right?.text = getString(R.string.conversation_settings)
        btn_right?.setOnClickListener { enterSettingActivity() }
        setRightVisibility(View.VISIBLE)

        val conversationFragment = supportFragmentManager.findFragmentById(R.id.rong_content) as? MyConversationFragment
            ?: MyConversationFragment().also {
                it.setUri(uri)
                supportFragmentManager.beginTransaction().replace(R.id.rong_content, it).commitNow()
            }
        fragment = conversationFragment
        initChat()
    }

    /**
     * Picks the title-bar setup for the conversation type.
     */
    open fun setActionBarTitle(conversationType: Conversation.ConversationType?, targetId: String?) {
        when (conversationType) {
            Conversation.ConversationType.PRIVATE -> setPrivateActionBar(targetId)
            Conversation.ConversationType.GROUP -> setGroupActionBar(targetId)
            Conversation.ConversationType.APP_PUBLIC_SERVICE -> setAppPublicServiceActionBar(targetId)
            Conversation.ConversationType.PUBLIC_SERVICE -> setPublicServiceActionBar(targetId)
            else -> {}
        }
    }

    /** Title of a private chat: the other user's name from the IM user cache. */
    open fun setPrivateActionBar(targetId: String?) {
        val user = targetId?.let { RongUserInfoManager.getInstance().getUserInfo(it) } ?: return
        setHeadTitle(user.name)
    }

    /** Title of a group chat: the group's name from the IM group cache. */
    open fun setGroupActionBar(targetId: String?) {
        val group = targetId?.let { RongUserInfoManager.getInstance().getGroupInfo(it) } ?: return
        setHeadTitle(group.name)
    }

    open fun setAppPublicServiceActionBar(targetId: String?) {
    }

    open fun setPublicServiceActionBar(targetId: String?) {
    }

    /** Called once the conversation fragment is in place. */
    open fun initChat() {
    }

    /** Called when members joined or left the group of this chat. */
    open fun onGroupMemberChanged() {
    }

    /** The title bar's right button: the conversation's detail screen. */
    open fun enterSettingActivity() {
    }
}
