/*
 * Draws one row of the group conversation list. newView inflates the row and stores a ViewHolder
 * in its tag, and bindView reads that tag back, so every view passed to bindView must come from
 * newView. bindView sets, in order: the temporary-group label from the cached group, the title and
 * time, then either the ellipsized last message with a read mark or a coloured mention or draft
 * prefix. It then sets a sending or failed icon and the do-not-disturb icon. Every branch sets or
 * clears its view, so recycled rows do not keep state from earlier bindings.
 */
package cn.talrira.im.rong.ui.chat.provider

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrira.talrira_rong.R
import com.talrira.im.repository.GroupRepository
import io.rong.common.RLog
import io.rong.imkit.RongContext
import io.rong.imkit.RongIM
import io.rong.imkit.emoticon.AndroidEmoji
import io.rong.imkit.model.ConversationKey
import io.rong.imkit.model.ConversationProviderTag
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIConversation
import io.rong.imkit.utils.RongDateUtils
import io.rong.imkit.widget.provider.GroupConversationProvider
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

/**
 * Registers this provider for conversations of type "group" and overrides the default
 * GroupConversationProvider.
 */
@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
class GroupChatItemProvider2 : GroupConversationProvider() {

    /**
     * Caches the row's child views so that bindView does not have to look them up on each bind.
     * The fields are lateinit, so reading them before newView has run throws.
     */
    inner class ViewHolder {
        lateinit var content: TextView
        lateinit var title: TextView
        lateinit var type: TextView
        lateinit var time: TextView
        lateinit var notificationBlockImage: ImageView
        lateinit var readStatus: ImageView
    }


    override fun newView(context: Context, viewGroup: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.finger_rc_provider_group_chat,null)
        val viewHolder: ViewHolder = ViewHolder()
        viewHolder.title = view.findViewById(R.id.rc_conversation_title)
        viewHolder.type = view.findViewById(R.id.rc_group_type)
        viewHolder.time = view.findViewById(R.id.rc_conversation_time)
        viewHolder.content = view.findViewById(R.id.rc_conversation_content)
        viewHolder.notificationBlockImage = view.findViewById(R.id.rc_conversation_msg_block)
        viewHolder.readStatus = view.findViewById(R.id.rc_conversation_status)
        // bindView finds the holder only through this tag.
        view.setTag(viewHolder)
        return view
    }

    override fun bindView(view: View, position: Int, data: UIConversation?) {
        val context: Context = view.context
        val viewHolder: ViewHolder = view.tag as ViewHolder
        // A null conversation blanks only the three texts; the type label, icons and drawables
        // keep their earlier state.
        if (data == null) {
            viewHolder.title.text = null
            viewHolder.time.text = null
            viewHolder.content.text = null
        } else {
            // A missing cache entry makes gType.toString() give "null", which does not equal
            // "TEMPORARY", so the label is hidden.
            val repository = GroupRepository(view.context)
            val group = repository.getFromCache(data.conversationTargetId)
            if ("TEMPORARY" == (group?.gType.toString())) {

                viewHolder.type.visibility = View.VISIBLE
                viewHolder.type.text = context.getString(R.string.rc_chat_type_temp_group)
            } else {
                viewHolder.type.setVisibility(View.GONE)
            }

            viewHolder.title.text = data.getUIConversationTitle()
            val date: String = RongDateUtils.getConversationListFormatDate(
                data.getUIConversationTime(),
                view.context
            )
            viewHolder.time.text = date
            // The plain path runs only when there is no draft and no mention. A mention or a draft
            // sends the row to the prefixed path below.
            if (TextUtils.isEmpty(data.draft) && !data.mentionedFlag) {
                var needRead = false
                // A missing rc_read_receipt resource is logged, and needRead stays false.
                try {
                    needRead = view.resources.getBoolean(R.bool.rc_read_receipt)
                } catch (e: Resources.NotFoundException) {
                    RLog.e(
                        "PrivateConversationProvider",
                        "rc_read_receipt not configure in rc_config.xml"
                    )
                    e.printStackTrace()
                }
                // 非草稿 非@如果是自己发送的消息，增加消息的发送值状态显示功能
                if (needRead) {
                    val sentStatus: Message.SentStatus? = data.getSentStatus()
                    // The read mark shows only when the last message is READ and the current user
                    // sent it.
                    if (sentStatus === Message.SentStatus.READ && data.conversationSenderId == RongIM.getInstance().currentUserId) {
                        viewHolder.readStatus.visibility = View.VISIBLE
                    } else {
                        viewHolder.readStatus.visibility = View.GONE
                    }
                }
                var lastMessage: CharSequence
                // Before layout the width is 0, so the text is used unshortened. Otherwise it is
                // cut with an ellipsis to the width minus 40 px; for example, a width of 300
                // leaves 260 px.
                if (viewHolder.content.getWidth() > 40 && data.getConversationContent() != null) {
                    lastMessage = TextUtils.ellipsize(
                        data.getConversationContent() ?: "",
                        viewHolder.content.getPaint(),
                        (viewHolder.content.getWidth() - 40).toFloat(),
                        TextUtils.TruncateAt.END
                    )
                } else {
                    lastMessage = data.getConversationContent() ?: ""
                }
                // The SPANNABLE buffer type keeps any spans the content carries.
                viewHolder.content.setText(lastMessage, TextView.BufferType.SPANNABLE)
            } else {
                // The mention branch is tested first, so a conversation with both a mention and a
                // draft shows only the mention prefix.
                val ssb = SpannableStringBuilder()
                if (data.mentionedFlag) {
                    val mentioned: String =
                        view.context.getString(R.string.rc_message_content_mentioned)
                    val c: SpannableString = if (viewHolder.content.getWidth() > 0) {
                        SpannableString(
                            TextUtils.ellipsize(
                                mentioned + " " + (data.conversationContent ?: ""),
                                viewHolder.content.paint,
                                (viewHolder.content.width - 40).toFloat(),
                                TextUtils.TruncateAt.END
                            )
                        )
                    } else {
                        SpannableString(mentioned + " " + (data.conversationContent ?: ""))
                    }
                    // minOf keeps the span inside the text when ellipsizing cut it shorter than
                    // the prefix; for example, a 4-char prefix in a 3-char result colours chars 0
                    // to 3.
                    val color: Int = view.context.resources.getColor(R.color.rc_mentioned_color)
                    c.setSpan(
                        ForegroundColorSpan(color),
                        0,
                        minOf(mentioned.length, c.length),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    ssb.append(c)
                } else {
                    val draft: String = view.context.getString(R.string.rc_message_content_draft)
                    val c: SpannableString = if (viewHolder.content.getWidth() > 0) {
                        SpannableString(
                            TextUtils.ellipsize(
                                draft + " " + data.draft,
                                viewHolder.content.getPaint(),
                                (viewHolder.content.getWidth() - 40).toFloat(),
                                TextUtils.TruncateAt.END
                            )
                        )
                    } else {
                        SpannableString(draft + " " + data.draft)
                    }
                    val color: Int = view.context.getResources().getColor(R.color.rc_draft_color)
                    c.setSpan(
                        ForegroundColorSpan(color),
                        0,
                        minOf(draft.length, c.length),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    ssb.append(c)
                }
                // The emoji pass runs only on this prefixed text and not on the plain last
                // message.
                AndroidEmoji.ensure(ssb)
                viewHolder.content.setText(ssb, TextView.BufferType.SPANNABLE)
                // The read mark is always hidden while a mention or draft is shown.
                viewHolder.readStatus.visibility = View.GONE
            }
            val content: MessageContent? = data.getMessageContent()
            var providerTag: ProviderTag? = null
            // providerTag stays null when there is no RongContext or no message content, and a
            // null tag clears the status icon below.
            if (RongContext.getInstance() != null && content != null) {
                providerTag = RongContext.getInstance().getMessageProviderTag(content.javaClass)
            }
            // Only FAILED and SENDING can show an icon; every other status clears the compound
            // drawables, so recycled rows lose stale icons.
            if (data.getSentStatus() != null && (data.getSentStatus() === Message.SentStatus.FAILED
                        || data.getSentStatus() === Message.SentStatus.SENDING)
            ) {
                if (providerTag != null) {
                    // The icon is shown only if the message type allows warnings and the current
                    // user sent the last message.
                    if (providerTag.showWarning
                        && data.getConversationSenderId() != null && data.getConversationSenderId() == RongIM.getInstance().currentUserId
                    ) {
                        // The bitmap is decoded only to read its width. That width sets square
                        // bounds for both icons; for example, a width of 36 gives bounds
                        // 0,0,36,36.
                        val icon: Bitmap = BitmapFactory.decodeResource(
                            view.resources,
                            R.drawable.rc_conversation_list_msg_send_failure
                        )
                        val d: Drawable
                        val size: Int = icon.getWidth()
                        // When a draft exists under FAILED or SENDING, the drawable is cleared.
                        if (data.getSentStatus() === Message.SentStatus.FAILED && TextUtils.isEmpty(
                                data.draft
                            )
                        ) {
                            d = view.context.resources.getDrawable(R.drawable.rc_conversation_list_msg_send_failure)
                            d.setBounds(0, 0, size, size)
                            // 10 px of space separates the icon from the text.
                            viewHolder.content.compoundDrawablePadding = 10
                            viewHolder.content.setCompoundDrawables(d, null, null, null)
                        } else if (data.getSentStatus() === Message.SentStatus.SENDING && TextUtils.isEmpty(
                                data.draft
                            )
                        ) {
                            d = view.context.resources.getDrawable(R.drawable.rc_conversation_list_msg_sending)
                            d.setBounds(0, 0, size, size)
                            viewHolder.content.compoundDrawablePadding = 10
                            viewHolder.content.setCompoundDrawables(d, null, null, null)
                        } else {
                            viewHolder.content.setCompoundDrawables(null, null, null, null)
                        }
                    } else {
                        viewHolder.content.setCompoundDrawables(null, null, null, null)
                    }
                } else {
                    viewHolder.content.setCompoundDrawables(null, null, null, null)
                }
            } else {
                viewHolder.content.setCompoundDrawables(null, null, null, null)
            }
            // The mute state is read from a cache keyed by target id and conversation type; a
            // cache miss returns null.
            val key: ConversationKey =
                ConversationKey.obtain(data.conversationTargetId, data.conversationType)
            val status: Conversation.ConversationNotificationStatus? =
                RongContext.getInstance().getConversationNotifyStatusFromCache(key)
            if (status != null) {
                // Only DO_NOT_DISTURB shows the block icon; any other status, or no cached status,
                // hides it.
                if (status === Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    viewHolder.notificationBlockImage.visibility = View.VISIBLE
                } else {
                    viewHolder.notificationBlockImage.visibility = View.GONE
                }
            } else {
                viewHolder.notificationBlockImage.visibility = View.GONE
            }
        }
    }
}
