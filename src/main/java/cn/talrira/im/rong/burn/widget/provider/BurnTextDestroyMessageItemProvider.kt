/*
 * Draws the placeholder bubble for a burn text message that has already been destroyed. It follows
 * the same inflate, tag and bind steps as the destroyed-image provider, but uses the text layout,
 * the text-destroyed icon and the text summary string. bindView styles the bubble by direction and
 * starts no burn step. A click only shows a direction-specific toast.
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
import cn.talrira.im.rong.burn.message.BurnTextDestroyMessageContent
import com.talrira.talrira_rong.R
import com.talrira.im.utils.ToastUtils
import io.rong.imkit.RongContext
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * No showProgress value is given, so the kit's default for that flag applies to this content type.
 */
@ProviderTag(
    messageContent = BurnTextDestroyMessageContent::class
)
class BurnTextDestroyMessageItemProvider : IContainerItemProvider.MessageProvider<BurnTextDestroyMessageContent>() {

    override fun newView(context: Context?, viewGroup: ViewGroup?): View {
        // The text layout must contain the same ids as the image layout, because the lookups below
        // are identical.
        val view = LayoutInflater.from(context).inflate(R.layout.rc_item_burn_text_message, null)
        val viewHolder = ViewHolder()

        viewHolder.top = view.findViewById(R.id.constraint_layout_burn_item)
        viewHolder.image = view.findViewById(R.id.imageView3)
        viewHolder.title = view.findViewById(R.id.textView3)
        viewHolder.subtitle = view.findViewById(R.id.textView4)
        viewHolder.text = view.findViewById(R.id.textView5)

        view.tag = viewHolder
        return view
    }

    override fun bindView(view: View, position: Int, content: BurnTextDestroyMessageContent, message: UIMessage) {
        val context = view.context
        val holder = view.tag as ViewHolder

        // The icon is reset on every bind, so a recycled row never keeps another message's image.
        holder.image?.setImageResource(R.drawable.rc_ic_burn_item_text_destroy)
        // Only SEND counts as the sender. RECEIVE and any other direction use the left bubble and
        // the receiver tip.
        val isSender = message.messageDirection == Message.MessageDirection.SEND
        val themeColor: Int
        if (isSender) {

            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_bottom)

            holder.text?.text = context.getString(R.string.rc_burn_message_sender_tip)
            // Sent rows use the parsed literal colour, and received rows use the colour resource.
            themeColor = Color.parseColor("#4a6e93")
        } else {
            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_bottom)
            holder.text?.text = context.getString(R.string.rc_burn_message_receiver_tip)
            themeColor = ContextCompat.getColor(view.context, R.color.burn_color)
        }

        // Title and subtitle both take the one colour chosen above.
        holder.title?.setTextColor(themeColor)
        holder.subtitle?.setTextColor(themeColor)
    }

    override fun getContentSummary(data: BurnTextDestroyMessageContent?): Spannable? {
        // The string is resolved through the kit's global context, since no context is passed in.
        val context: Context = RongContext.getInstance()
        return SpannableString(context.resources.getString(R.string.rc_burn_message_content_text))
    }

    override fun onItemClick(view: View?, position: Int, content: BurnTextDestroyMessageContent?, message: UIMessage?) {
        // This assumes a non-null view, because the view's context is needed for the toast
        // strings.
        val context = view!!.context

        // A null message or any other direction matches the else branch, so no toast appears.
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

    /**
     * It holds the five child views found once in newView, so bindView does not search for them
     * again.
     */
    inner class ViewHolder {
        var top: ViewGroup? = null
        var image: ImageView? = null
        var title: TextView? = null
        var subtitle: TextView? = null
        var text: TextView? = null
    }
}
