/*
 * Draws the placeholder bubble for a burn image message that has already been destroyed, and gives
 * its list summary. newView inflates the shared burn image layout and caches five child views in a
 * ViewHolder on the view tag. bindView reads that holder back, sets the destroyed-image icon, and
 * picks the bubble backgrounds, tip text and title colour from the message direction. A click only
 * shows a toast whose wording depends on whether this side sent or received the message.
 */
package cn.talrira.im.rong.burn.widget.provider

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.talrira.im.rong.burn.message.BurnImageDestroyMessageContent
import com.talrira.talrira_rong.R
import com.talrira.im.utils.ToastUtils
import io.rong.imkit.RongContext
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * showProgress = false tells the kit not to show a sending progress indicator for this content
 * type.
 */
@ProviderTag(messageContent = BurnImageDestroyMessageContent::class, showProgress = false)
class BurnImageDestroyMessageItemProvider : IContainerItemProvider.MessageProvider<BurnImageDestroyMessageContent>() {

    override fun newView(context: Context?, viewGroup: ViewGroup?): View {
        // This is the same layout the live image provider uses, so the view ids below must exist
        // in it.
        val view = LayoutInflater.from(context).inflate(R.layout.rc_item_burn_image_message, null)
        val viewHolder = ViewHolder()

        // findViewById returns null for a missing id. The fields are nullable and bindView uses
        // safe calls, so a missing child is skipped instead of failing.
        viewHolder.top = view.findViewById(R.id.constraint_layout_burn_item)
        viewHolder.image = view.findViewById(R.id.imageView3)
        viewHolder.title = view.findViewById(R.id.textView3)
        viewHolder.subtitle = view.findViewById(R.id.textView4)
        viewHolder.text = view.findViewById(R.id.textView5)

        view.tag = viewHolder
        return view
    }

    override fun bindView(view: View, position: Int, content: BurnImageDestroyMessageContent, message: UIMessage) {
        val context = view.context
        val holder = view.tag as ViewHolder
        holder.image?.setImageResource(R.drawable.rc_ic_burn_item_img_destroy)
        // Any direction other than SEND, including RECEIVE, takes the left-bubble branch.
        val isSender = message.messageDirection == Message.MessageDirection.SEND
        val themeColor: Int
        if (isSender) {
            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_bottom)
            holder.text?.text = context.getString(R.string.rc_burn_message_sender_tip)
            // The sender's colour is a parsed hex literal. The receiver's colour comes from a
            // resource, so only the receiver's colour follows the theme resources.
            themeColor = Color.parseColor("#4a6e93")
        } else {
            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_bottom)
            holder.text?.text = context.getString(R.string.rc_burn_message_receiver_tip)
            themeColor = ContextCompat.getColor(view.context, R.color.burn_color)
        }

        // Title and subtitle always share the colour chosen above.
        holder.title?.setTextColor(themeColor)
        holder.subtitle?.setTextColor(themeColor)
    }

    override fun onItemClick(view: View?, position: Int, content: BurnImageDestroyMessageContent?, message: UIMessage?) {

        // This assumes the kit passes a non-null view.
        val context = view!!.context
        // A null message, or a direction that is neither SEND nor RECEIVE, falls through to the
        // empty branch and shows no toast.
        when (message?.messageDirection) {
            Message.MessageDirection.SEND -> {
                ToastUtils.show(context.getString(R.string.rc_burn_sender_burned))
            }
            Message.MessageDirection.RECEIVE -> {
                ToastUtils.show(context.getString(R.string.rc_burn_receiver_burned))
            }
            else -> {}
        }
    }

    override fun getContentSummary(content: BurnImageDestroyMessageContent?): Spannable {
        // The summary has no context parameter, so it uses the kit's global context to resolve the
        // string.
        val context: Context = RongContext.getInstance()
        // This is the same summary string as the live image message, so the conversation list
        // looks the same before and after destruction.
        return SpannableString(context.resources.getString(R.string.rc_burn_message_content_image))
    }

    inner class ViewHolder {
        var top: ViewGroup? = null
        var image: ImageView? = null
        var title: TextView? = null
        var subtitle: TextView? = null
        var text: TextView? = null
    }
}
