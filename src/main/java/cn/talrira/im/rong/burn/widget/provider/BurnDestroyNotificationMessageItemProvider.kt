/*
 * Shows a burn-destroy notification as a chat row and forwards the underlying message to
 * BurnUtils.onReceived when the row is bound. newView inflates the layout and stores a ViewHolder
 * as the view tag, which bindView casts back. The conversation-list summary comes from a string
 * resource, or from a fixed literal when no context is given. Clicking the row does nothing.
 */
package cn.talrira.im.rong.burn.widget.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.talrira.im.rong.burn.BurnUtils
import cn.talrira.im.rong.burn.message.BurnDestroyNotificationMessageContent
import com.talrira.talrira_rong.R
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * The tag ties this provider to BurnDestroyNotificationMessageContent, so the kit sends rows of
 * that content type here.
 */
@ProviderTag(
    messageContent = BurnDestroyNotificationMessageContent::class
)
class BurnDestroyNotificationMessageItemProvider :
    IContainerItemProvider.MessageProvider<BurnDestroyNotificationMessageContent>() {

    override fun newView(context: Context?, viewGroup: ViewGroup?): View {
        // Inflating with a null root means layout params from viewGroup are not applied to the
        // row.
        val view =
            LayoutInflater.from(context).inflate(R.layout.rc_item_burn_destroy_notification_message, null)
        val viewHolder = ViewHolder()
        view.tag = viewHolder
        return view
    }

    /**
     * Nothing here stops repeats, so each time the row is bound the same message is passed to
     * onReceived again.
     */
    override fun bindView(view: View, position: Int, content: BurnDestroyNotificationMessageContent, message: UIMessage) {
        // The cast only works for views made by newView, because that is where the ViewHolder tag
        // is set.
        val holder = view.tag as ViewHolder
        //在收到这条消息时，立即执行阅后即焚。
        BurnUtils.onReceived(message.message)
    }

    /**
     * 消息内容摘要，用于会话列表的摘要内容展示
     *
     * @param data 消息内容
     * @return 消息内容摘要
     */
    @Deprecated("deprecated", ReplaceWith("getContentSummary(context,data)"))
    override fun getContentSummary(data: BurnDestroyNotificationMessageContent?): Spannable? {
        return SpannableString("阅后即焚")
    }

    override fun getContentSummary(context: Context?, data: BurnDestroyNotificationMessageContent?): Spannable {
        // If context is null, the literal is used instead of the localized resource.
        val str = context?.getString(R.string.rc_burn_message_content_summary) ?: "阅后即焚"
        return SpannableString(str)
    }

    override fun onItemClick(view: View?, position: Int, content: BurnDestroyNotificationMessageContent?, message: UIMessage?) {

    }

    inner class ViewHolder {
        var image: ImageView? = null
    }
}
