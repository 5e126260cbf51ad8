/*
 * Turns a long press on a sight message item into a popup menu. The actions registered with the
 * Rong long-click manager for that message are wrapped as MyMessageItemLongClickAction entries
 * whose title also serves as their key. showLongClickMenu then lists those titles and runs the
 * chosen entry's action with the view's context and the message. Subclasses can override
 * showLongClickMenu to change how the list is presented.
 */
package cn.talrira.feature.rong.im.sight

import android.content.Context
import android.view.View

import cn.talrira.feature.rong.im.provider.MyMessageItemLongClickAction

import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.model.UIMessage
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imkit.widget.provider.MyProviderListener
import io.rong.message.SightMessage

import java.util.ArrayList

abstract class MySightMessageItemProviderBase : IContainerItemProvider.MessageProvider<SightMessage>() {
    @JvmField
    var listener : MyProviderListener ?= null
    var useForwardToGroup = false
    override fun onItemLongClick(view: View?, position: Int, content: SightMessage?, message: UIMessage?) {
        // A press with no view or no message is ignored, because the context and the action lookup
        // both need them.
        val context = view?.context ?:return
        message ?: return

        val optionsPopupDialogs = ArrayList<MyMessageItemLongClickAction>().apply {
            RongMessageItemLongClickActionManager.getInstance()
                .getMessageItemLongClickActions(message)
                .map {
                    val name = it.getTitle(context)
                    // The title is passed as both of the first two arguments, and the wrapper
                    // forwards to the registered action's listener with the same context and
                    // message.
                    MyMessageItemLongClickAction(context, name, name) { c, m ->
                        it.listener.onMessageItemLongClick(c,m)
                    }
                }.also {
                    addAll(it)
                }
        }

        // The menu shows the actions in the order the manager returned them.
        showLongClickMenu(optionsPopupDialogs, view, message)
    }

    open fun showLongClickMenu(actions: List<MyMessageItemLongClickAction>, view: View, message: UIMessage) {
        val strs = actions.map { it.title }.toTypedArray()
        OptionsPopupDialog.newInstance(view.context, strs)
            .setOptionsPopupDialogListener { which ->
                val name = strs[which]
                // The dialog reports an index into strs, and the action is found again by its
                // title. So when two actions share a title, the first one runs. For example, with
                // titles [Copy, Delete], which = 1 runs the Delete action.
                actions.firstOrNull {
                    it.title == name
                }?.action?.invoke(view.context, message)
            }.show()
    }

    companion object {
        private const val TAG = "MySightMessageItemProvider"
    }
}
