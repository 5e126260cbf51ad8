/*
 * Shows a burn-after-reading text message in the chat list as a placeholder bubble, never its
 * text. newView inflates the item layout, keeps its child views in a ViewHolder and stores that
 * holder as the view tag. bindView reads the tag back, picks backgrounds, tip text and title
 * colour by message direction, then passes the message to BurnUtils.tryDestroy. getContentSummary
 * gives a fixed summary string, and a click opens BurnTextMessageDetailActivity with the content
 * and message.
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
import cn.talrira.im.rong.burn.activity.BurnTextMessageDetailActivity
import cn.talrira.im.rong.burn.message.BurnTextMessageContent

import com.talrira.talrira_rong.R

import io.rong.imkit.RongContext
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

@ProviderTag(messageContent = BurnTextMessageContent::class)
class BurnTextMessageItemProvider : IContainerItemProvider.MessageProvider<BurnTextMessageContent>() {
    /**
     * Caches the looked-up child views so each bind reuses them. The fields are nullable and only
     * used through ?., so a view that is not found is skipped rather than crashing.
     */
    inner class ViewHolder {
        var top: ViewGroup? = null
        var image: ImageView? = null
        var title: TextView? = null
        var subtitle: TextView? = null
        var text: TextView? = null
    }

    override fun newView(context: Context?, group: ViewGroup?): View {
        // The parent is passed as null, so the container's layout params are not applied at
        // inflate time.
        val view = LayoutInflater.from(context).inflate(R.layout.rc_item_burn_text_message, null)
        val holder = ViewHolder()
        holder.top = view.findViewById<ViewGroup>(R.id.constraint_layout_burn_item)
        holder.image = view.findViewById<ImageView>(R.id.imageView3)
        holder.title = view.findViewById<TextView>(R.id.textView3)
        holder.subtitle = view.findViewById<TextView>(R.id.textView4)
        holder.text = view.findViewById<TextView>(R.id.textView5)
        // bindView casts this tag back to ViewHolder, so every view it binds must have come from
        // newView.
        view.tag = holder
        return view
    }

    override fun bindView(view: View, position: Int, content: BurnTextMessageContent, message: UIMessage) {
        val context: Context = view.context
        val holder = view.tag as ViewHolder
        holder.image?.setImageResource(R.drawable.rc_ic_burn_item_text_normal)
        // Sent messages get right-side bubbles, the sender tip and a fixed colour. Any other
        // direction takes the left-side bubbles, the receiver tip and the burn_color resource.
        var color: Int
        if (message.messageDirection == Message.MessageDirection.SEND) {
            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_right_bottom)
            holder.text?.text = context.getString(R.string.rc_burn_message_sender_tip)
            color = Color.parseColor("#4a6e93")
        } else {
            holder.top?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_top)
            holder.text?.setBackgroundResource(R.drawable.rc_ic_burn_bubble_left_bottom)
            holder.text?.text = context.getString(R.string.rc_burn_message_receiver_tip)
            color = ContextCompat.getColor(view.context, R.color.burn_color)
        }
        holder.title?.setTextColor(color)
        holder.subtitle?.setTextColor(color)
        // This runs on every bind, that is, each time the item is shown, after the views are set
        // up.
        BurnUtils.tryDestroy(message.message)
    }

    override fun getContentSummary(data: BurnTextMessageContent?): Spannable {
        // The summary is the same string whatever data holds, even null, so the message text never
        // reaches the conversation list.
        val content: String = RongContext.getInstance().getResources().getString(R.string.rc_burn_message_content_text)
        return SpannableString(content)
    }

    override fun onItemClick(view: View?, position: Int, content: BurnTextMessageContent?, message: UIMessage?) {
        // The !! operators throw NullPointerException if the framework passes a null view, content
        // or message.
        BurnTextMessageDetailActivity.startActivity(view!!.context, content!!, message!!.message)
    }
}
