/*
 * Replaces the library's long-click handling for multi-item rich-content public-service messages
 * with a popup menu built from the globally registered long-click actions. onItemLongClick wraps
 * each registered action in a MyMessageItemLongClickAction keyed by its localized title. It then
 * passes the list to showLongClickMenu, which shows the titles and runs the chosen action.
 */
package cn.talrira.feature.rong.im.publicservice

import android.view.View

import cn.talrira.feature.rong.im.provider.MyMessageItemLongClickAction

import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.model.UIMessage
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imkit.widget.provider.MyProviderListener
import io.rong.imkit.widget.provider.PublicServiceMultiRichContentMessageProvider
import io.rong.message.PublicServiceMultiRichContentMessage

open class MyPublicServiceMultiRichContentMessageProviderBase : PublicServiceMultiRichContentMessageProvider() {

    var listener: MyProviderListener? = null
    var useForwardToGroup: Boolean = false

    override fun onItemLongClick(
        view: View,
        position: Int,
        content: PublicServiceMultiRichContentMessage,
        message: UIMessage
    ) {
        val context = view.context
        val actions = ArrayList<MyMessageItemLongClickAction>().apply {
            // Each wrapper's callback delegates to the registered action's own listener, so the
            // menu runs the behavior that the shared action manager defines for this message.
            addAll(RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message).map {
                val title = it.getTitle(context)
                MyMessageItemLongClickAction(
                    context,
                    title,
                    title
                ) { ctx, msg -> it.listener.onMessageItemLongClick(ctx, msg) }
            })
        }
        showLongClickMenu(actions, view, message)
    }

    open fun showLongClickMenu(list: List<MyMessageItemLongClickAction>, v: View, message: UIMessage) {
        val titles = list.map { it.title }.toTypedArray()
        val dialog = OptionsPopupDialog.newInstance(v.context, titles)
        dialog.setOptionsPopupDialogListener { which ->
            val title2 = titles[which]
            // The tapped index is mapped back to an action by title, so when two actions share a
            // title the first one in the list runs.
            list.find { it.title == title2 }?.action?.invoke(v.context, message)
        }.show()
    }
}
