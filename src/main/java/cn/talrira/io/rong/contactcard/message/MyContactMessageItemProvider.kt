/*
 * Renders contact-card messages with a custom layout. newView inflates the layout and stores a
 * ViewHolder in the view's tag. bindView reads that holder and fills the avatar, name, bubble and
 * type label from the message. It then asks the contact-card info provider for fresher data and
 * patches the avatar and name when its callback returns.
 */
package cn.talrira.io.rong.contactcard.message

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.talrira.talrira_rong.R

import io.rong.contactcard.ContactCardContext
import io.rong.contactcard.IContactCardClickListener
import io.rong.contactcard.IContactCardInfoProvider
import io.rong.contactcard.message.ContactMessage
import io.rong.contactcard.message.ContactMessageItemProvider
import io.rong.imkit.emoticon.AndroidEmoji
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.AsyncImageView
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

/**
 * 自定义联系人卡片消息Provider
 */
@ProviderTag(messageContent = ContactMessage::class, showProgress = false, showReadState = true)
class MyContactMessageItemProvider(iContactCardClickListener: IContactCardClickListener?) : ContactMessageItemProvider(iContactCardClickListener) {

    override fun newView(context: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.rc_message_contact_card_subscribe_service, null)
        val viewHolder = ViewHolder(view)
        // bindView casts the tag back to ViewHolder, so a view not built here would fail that
        // cast.
        view.tag = viewHolder
        return view
    }

    override fun bindView(v: View, position: Int, content: ContactMessage, message: UIMessage) {
        val context = v.context
        val holder = v.tag as ViewHolder
        // An empty card URL leaves the avatar as it was, though the provider callback below may
        // still set one.
        if (!TextUtils.isEmpty(content.imgUrl)) {
            holder.mImage?.setAvatar(content.imgUrl, io.rong.contactcard.R.drawable.rc_default_portrait)
        }
        if (!TextUtils.isEmpty(content.name)) {
            val spannable = SpannableStringBuilder(content.name)
            // Converts emoji in the name into emoji spans before it is shown.
            AndroidEmoji.ensure(spannable)
            holder.mName?.text = spannable
        } else {
            holder.mName?.text = ""
        }

        // With no info provider registered, the card shows only what the message itself carried.
        var mContactCardInfoProvider: IContactCardInfoProvider? = ContactCardContext.getInstance().contactCardInfoProvider
        mContactCardInfoProvider?.getContactAppointedInfoProvider(content.id, content.name, content.imgUrl, object : IContactCardInfoProvider.IContactCardInfoCallback {
            override fun getContactCardInfoCallback(list: List<UserInfo?>?) {
                if (list != null && list.size > 0) {
                    val userInfo = list[0]
                    if (userInfo != null && userInfo.portraitUri != null) {
                        // The avatar is refreshed when the card has no URL or a different one. The
                        // new URL is also written into the message content, so it stays with the
                        // message.
                        if (TextUtils.isEmpty(content.imgUrl) || content.imgUrl != userInfo.portraitUri.toString()) {
                            holder.mImage?.setAvatar(userInfo.portraitUri)
                            val item = message.content as ContactMessage
                            item.imgUrl = userInfo.portraitUri.toString()
                        }
                        // Only a non-empty card name that differs is replaced, so an empty card
                        // name stays empty.
                        if (!TextUtils.isEmpty(content.name) && content.name != userInfo.name) {
                            holder.mName?.text = userInfo.name
                        }
                    }
                }

            }
        })

        // Received cards get the left bubble, and any other direction gets the right one.
        holder.mLayout?.setBackgroundResource(if (message.messageDirection === Message.MessageDirection.RECEIVE) io.rong.contactcard.R.drawable.rc_ic_bubble_left_file else io.rong.contactcard.R.drawable.rc_ic_bubble_right_file)
        var extra = (message.message.content as ContactMessage?)?.extra
        // A null extra gives a default extra whose type is null, which the next line shows as
        // personal.
        val messageExtra = extra?.getContactMessageExtra() ?: ContactMessageExtra()
        // Only type "subscribe" gets the subscribe label; null, "unknown" or any other value shows
        // the personal one.
        holder.mType?.text = if ("subscribe" == messageExtra.type) context.getString(R.string.rc_contact_type_subscribe) else context.getString(R.string.rc_contact_type_personal)
    }

    class ViewHolder {
        internal var mImage: AsyncImageView? = null
        internal var mName: TextView? = null
        internal var mType: TextView? = null
        internal var mLayout: LinearLayout? = null

        constructor(view: View) : this() {
            mImage = view.findViewById(R.id.rc_img)
            mName = view.findViewById(R.id.rc_name)
            mLayout = view.findViewById(R.id.rc_layout)
            this.mType = view.findViewById(R.id.rc_type)
        }

        constructor() {

        }
    }
}
