/*
 * Renders a rich-content message card with a title, two lines of content, a formatted time and an
 * optional image. In landscape a tap opens the message URL in MyWebView instead of the inherited
 * click handling. The list summary shows the message title, or a fallback string when the title is
 * null.
 */
package cn.talrira.io.rong.imkit.widget.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.rong.imports.MyWebView
import io.rong.imkit.R
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.AsyncImageView
import io.rong.imlib.model.Message
import io.rong.message.RichContentMessage
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

@ProviderTag(
    messageContent = RichContentMessage::class,
    showReadState = true,
    showPortrait = false
)
class MyRichContentMessageItemProvider : MyRichContentMessageItemProviderVariant() {

    override fun onItemClick(view: View?, position: Int, content: RichContentMessage?, message: UIMessage?) {
        val context = view?.context
        // Only a non-null context in landscape takes the web view path; otherwise the parent class
        // handles the tap.
        if (context != null && checkLandscape(context)) {
            MyWebView.startCordovaWebViewActivity(context, content?.url, content?.title)
        } else {
            super.onItemClick(view, position, content, message)
        }
    }

    override fun bindView(v: View?, position: Int, content: RichContentMessage?, message: UIMessage?) {
        val titleText = v!!.findViewById<View>(R.id.rc_title) as TextView
        val contentText = v.findViewById<View>(R.id.rc_content) as TextView
        titleText.text = content?.title
        contentText.text = content?.content
        contentText.maxLines = 2
        contentText.ellipsize = TextUtils.TruncateAt.END
        val dateView = v.findViewById<View>(R.id.rc_time) as TextView
        // A sending or sent message with a zero received time gets the current time written back
        // into it, so later binds show the same time. A null message shows the current time.
        val time =
            if (message != null && 0L == message.receivedTime && (Message.SentStatus.SENDING == message.sentStatus || Message.SentStatus.SENT == message.sentStatus)) {
                message.receivedTime = System.currentTimeMillis()
                System.currentTimeMillis()
            } else {
                message?.receivedTime ?: System.currentTimeMillis()
            }
        // The pattern gives a two-digit month and day with Chinese markers, then the time in
        // 24-hour hours and minutes.
        dateView.text = formatDate(time, "MM月dd日 HH:mm")
        val imageView = v.findViewById<View>(R.id.rc_img) as AsyncImageView
        // The URL is trimmed of leading and trailing spaces and control characters. The image
        // shows only if the trimmed text is not empty and the raw URL does not contain "null". For
        // example, a blank URL or one containing the text "null" hides the image.
        content?.imgUrl?.trim { it <= ' ' }?.let {
            if (!TextUtils.isEmpty(it) && content.imgUrl?.contains("null") == false) {
                imageView.visibility = View.VISIBLE
                imageView.setResource(content.imgUrl, 0)
                // Returning here skips the line below that hides the image.
                return
            }
        }
        imageView.visibility = View.GONE
    }

    private fun formatDate(time: Long, formatStyle: String): String {
        // A new formatter is built on each call, using the default locale.
        val mDateFormat: DateFormat = SimpleDateFormat(formatStyle)
        return mDateFormat.format(Date(time))
    }

    override fun getContentSummary(context: Context?, data: RichContentMessage?): Spannable {
        return SpannableString(
            data?.title ?: context?.resources?.getString(R.string.rc_message_content_rich_text)
        )
    }

}
