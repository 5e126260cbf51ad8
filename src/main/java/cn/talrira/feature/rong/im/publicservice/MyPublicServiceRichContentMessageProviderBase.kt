/*
 * Gives single rich-content public-service messages a long-click popup built from the shared
 * action manager's registered actions, which showLongClick dispatches by title. bindView first
 * lets the library bind the item. It then adjusts the time label on the view holder that the
 * library stored in the view's tag. The label is hidden when a build flag is off, and it is
 * overwritten with the message's sent time when a second flag is on.
 */
package cn.talrira.feature.rong.im.publicservice

import android.view.View

import cn.talrira.feature.rong.im.provider.MyMessageItemLongClickAction
import cn.talrira.util.BuildConfigUtil

import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.model.UIMessage
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imkit.widget.provider.MyProviderListener
import io.rong.imkit.widget.provider.PublicServiceRichContentMessageProvider
import io.rong.message.PublicServiceRichContentMessage

import java.text.SimpleDateFormat
import java.util.Date

open class MyPublicServiceRichContentMessageProviderBase : PublicServiceRichContentMessageProvider() {
    var listener: MyProviderListener? = null
    var useForwardToGroup: Boolean = false

    override fun onItemLongClick(
        view: View,
        position: Int,
        content: PublicServiceRichContentMessage,
        message: UIMessage
    ) {
        val context = view.context
        val actions = ArrayList<MyMessageItemLongClickAction>().apply {
            addAll(RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message).map {
                val title = it.getTitle(context)
                MyMessageItemLongClickAction(
                    context,
                    title,
                    title
                ) { ctx, msg -> it.listener.onMessageItemLongClick(ctx, msg) }
            })
        }
        showLongClick(actions, view, message)
    }

    open fun showLongClick(list: List<MyMessageItemLongClickAction>, v: View, message: UIMessage) {
        val titles = list.map { it.title }.toTypedArray()
        val dialog = OptionsPopupDialog.newInstance(v.context, titles)
        dialog.setOptionsPopupDialogListener { which ->
            val title2 = titles[which]
            // Titles appear in the same order as the actions, but a tap is resolved by title, so
            // among duplicate titles only the first action runs.
            list.find { it.title == title2 }?.action?.invoke(v.context, message)
        }.show()
    }

    override fun bindView(
        v: View?,
        position: Int,
        content: PublicServiceRichContentMessage?,
        message: UIMessage?
    ) {
        // This call must come first because it fills the view holder and sets the tag that the
        // cast below reads; if the tag is not that ViewHolder type, nothing else changes.
        super.bindView(v, position, content, message)
        (v?.tag as? PublicServiceRichContentMessageProvider.ViewHolder)?.let { holder ->
            holder.time?.visibility = if (BuildConfigUtil.getBoolean("rong_public_service_show_time", true)) View.VISIBLE else View.GONE
            // When this flag is on, the library's text is replaced; for example, a sentTime in
            // epoch milliseconds is rendered as month, day, hour and minute.
            if (BuildConfigUtil.getBoolean("rong_public_service_show_sent_time", false)) {
                holder.time.text = formatDate(message!!.sentTime, "MM月dd日 HH:mm")
            }
        }
    }

    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone, so the
     * output follows the device settings.
     */
    open fun formatDate(time: Long, pattern: String): String =
        SimpleDateFormat(pattern).format(Date(time))

    // No-op; the long-click menu is shown by showLongClick.
    open fun showLongClickMenu(actions: List<MyMessageItemLongClickAction>, view: View, message: UIMessage) {
    }
}
