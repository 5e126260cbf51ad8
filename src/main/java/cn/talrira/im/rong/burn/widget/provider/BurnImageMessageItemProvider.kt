/*
 * Draws a live burn image message, starts its burn when it is bound, and opens a detail screen on
 * click. newView inflates the burn image layout and stores five child views in a ViewHolder on the
 * tag. bindView sets the normal image icon and direction-based bubble backgrounds, tip and colour,
 * then passes the underlying message to BurnUtils.tryDestroy on every bind. onItemClick hands the
 * content and the underlying Message to BurnImageMessageDetailActivity.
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
import cn.talrira.im.rong.burn.BurnUtils
import cn.talrira.im.rong.burn.activity.BurnImageMessageDetailActivity
import cn.talrira.im.rong.burn.message.BurnImageMessageContent
import com.talrira.talrira_rong.R
import io.rong.imkit.RongContext
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

@ProviderTag(messageContent = BurnImageMessageContent::class, showProgress = false)
class BurnImageMessageItemProvider : IContainerItemProvider.MessageProvider<BurnImageMessageContent>() {

    override fun newView(context: Context?, viewGroup: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.rc_item_burn_image_message, null)
        val viewHolder = ViewHolder()

        // These ids are shared with the destroyed-image provider's layout. Nullable fields let
        // bindView skip any child that is absent.
        viewHolder.top = view.findViewById(R.id.constraint_layout_burn_item)
        viewHolder.image = view.findViewById(R.id.imageView3)
        viewHolder.title = view.findViewById(R.id.textView3)
        viewHolder.subtitle = view.findViewById(R.id.textView4)
        viewHolder.text = view.findViewById(R.id.textView5)

        view.tag = viewHolder
        return view
    }

    override fun bindView(view: View, position: Int, content: BurnImageMessageContent, message: UIMessage) {
        val context = view.context
        val holder = view.tag as ViewHolder
        // This is the normal icon. The destroyed variant is set by
        // BurnImageDestroyMessageItemProvider.
        holder.image?.setImageResource(R.drawable.rc_ic_burn_item_img_normal)
        val isSender = message.messageDirection == Message.MessageDirection.SEND
        val themeColor: Int
        // SEND draws right-side bubbles. Every other direction draws left-side bubbles with the
        // receiver tip.
        if (isSender) {

            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_bottom)

            holder.text?.text = context.getString(R.string.rc_burn_message_sender_tip)
            // The sender's colour is parsed from a literal, and the receiver's colour is read from
            // resources.
            themeColor = Color.parseColor("#4a6e93")
        } else {
            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_bottom)
            holder.text?.text = context.getString(R.string.rc_burn_message_receiver_tip)
            themeColor = ContextCompat.getColor(view.context, R.color.burn_color)
        }

        // The colour is applied after the branch so that both directions style title and subtitle
        // the same way.
        holder.title?.setTextColor(themeColor)
        holder.subtitle?.setTextColor(themeColor)

        //尝试开启阅后即燃
        BurnUtils.tryDestroy(message.message)
    }

    override fun onItemClick(view: View?, position: Int, content: BurnImageMessageContent?, message: UIMessage?) {
        val context = view!!.context
        // Both content and message are required to be non-null here. The activity receives the raw
        // Message, not the UIMessage wrapper.
        BurnImageMessageDetailActivity.startActivity(context, content!!, message!!.message)
    }

    override fun getContentSummary(content: BurnImageMessageContent?): Spannable {
        // The kit's global context is used because this summary overload receives no context.
        val context: Context = RongContext.getInstance()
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
