/*
 * Builds and binds a compact rich-content message bubble. newView inflates the layout, finds its
 * title, content, image and container views and keeps them in a ViewHolder set as the view's tag.
 * bindView reads that tag back, so it must receive a view that came from newView. The bubble
 * background depends on whether the message was sent or received.
 */
package cn.talrira.io.rong.imkit.widget.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.rong.imports.MyWebView
import com.talrira.talrira_rong.R
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.AsyncImageView
import io.rong.imlib.model.Message
import io.rong.message.RichContentMessage

@ProviderTag(
        messageContent = RichContentMessage::class,
        showReadState = true
)
class MyRichContentMessageSmallItemProvider : MyRichContentMessageSmallItemProviderVariant() {

    override fun onItemClick(view: View?, position: Int, content: RichContentMessage?, message: UIMessage?) {
        val context = view?.context
        // Only a non-null context in landscape opens the web view; otherwise the parent class
        // handles the tap.
        if (context != null && checkLandscape(context)) {
            MyWebView.startCordovaWebViewActivity(context, content?.url, content?.title)
        } else {
            super.onItemClick(view, position, content, message)
        }
    }

    /**
     * Caches the child views so binding does not look them up again.
     */
    class ViewHolder {
        internal var title: TextView? = null
        internal var content: TextView? = null
        internal var img: AsyncImageView? = null
        internal var mLayout: RelativeLayout? = null
    }

    override fun bindView(v: View?, position: Int, content: RichContentMessage?, message: UIMessage?) {
        // Both the tag and the message content are forced non-null here, so a view not made by
        // newView or a null content throws.
        val holder: ViewHolder = v!!.tag as ViewHolder
        holder.title!!.text = content!!.title
        holder.content!!.text = content.content
        // With no image URL the image view is cleared, so a recycled view does not show the image
        // from an earlier message.
        if (content.imgUrl != null) {
            holder.img!!.setResource(content.imgUrl, 0)
        } else {
            holder.img!!.setImageDrawable(null)
        }
        // Sent messages get the right-side bubble; every other direction gets the left-side one.
        if (message!!.messageDirection == Message.MessageDirection.SEND) {
            holder.mLayout!!.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right_file)
        } else {
            holder.mLayout!!.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left_file)
        }
    }

    override fun newView(context: Context?, group: ViewGroup?): View {
        // Inflated with no parent, so the returned view is not attached to any group here.
        val view: View = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_small,null)
        val holder: ViewHolder = ViewHolder()
		
        holder.title = view.findViewById(io.rong.imkit.R.id.rc_title)
        holder.content = view.findViewById(io.rong.imkit.R.id.rc_content)
        holder.img = view.findViewById(io.rong.imkit.R.id.rc_img)
        holder.mLayout = view.findViewById(io.rong.imkit.R.id.rc_layout)

        view.tag = holder
        return view
    }
}
