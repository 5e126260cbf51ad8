/*
 * Handles text message items. A long press clears any text selection, builds a title-keyed menu
 * from the Rong long-click manager's actions, and runs the chosen action. A phone popup,
 * popupWindow, offers three handlers that add the value in number to contacts, copy it, or dial
 * it, and each handler then dismisses the popup. number and popupWindow are shared state that
 * callers set before calling showTelActionMenu or the handlers. When popupWindow is null, the show
 * and dismiss calls do nothing.
 */
package cn.talrira.feature.rong.im.text

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.text.Selection
import android.text.Spannable
import android.view.View
import android.widget.TextView

import cn.talrira.feature.rong.im.provider.MyMessageItemLongClickAction

import com.talrira.talrira_rong.R
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.DownUpPopupWindow

import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.model.UIMessage
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imkit.widget.provider.MyProviderListener
import io.rong.imkit.widget.provider.TextMessageItemProvider
import io.rong.message.TextMessage

import java.util.ArrayList

open class MyTextMessageItemProviderBase : TextMessageItemProvider() {
    var listener : MyProviderListener?= null
    @JvmField
    var popupWindow: DownUpPopupWindow? = null
    @JvmField
    var number: String? = null
    var useForwardToGroup = false
    override fun onItemLongClick(view: View, position: Int, content: TextMessage, message: UIMessage) {
        val context = view.context
        // Only a TextView whose text is Spannable can hold a selection, so other views and plain
        // text are left as they are.
        if (view is TextView) {
            val txt = view.text
            if (txt is Spannable) {
                Selection.removeSelection(txt)
            }
        }
        // Each registered action is wrapped with its title as its key, and the wrapper forwards to
        // that action's listener.
        val optionsPopupDialogs = ArrayList<MyMessageItemLongClickAction>().apply {
            RongMessageItemLongClickActionManager.getInstance()
                .getMessageItemLongClickActions(message)
                .map {
                    val name = it.getTitle(context)
                    MyMessageItemLongClickAction(context, name, name) { c, m ->
                        it.listener.onMessageItemLongClick(c,m)
                    }
                }.also {
                    addAll(it)
                }
        }

        showLongClickMenu(optionsPopupDialogs, view, message)
    }

    open fun showLongClickMenu(actions: List<MyMessageItemLongClickAction>, view: View, message: UIMessage) {
        val strs = actions.map { it.title }.toTypedArray()
        // Choosing an entry looks the action up again by title. When titles repeat, the first
        // action with that title runs.
        OptionsPopupDialog.newInstance(view.context, strs)
            .setOptionsPopupDialogListener { which ->
                val name = strs[which]
                actions.firstOrNull {
                    it.title == name
                }?.action?.invoke(view.context, message)
            }.show()
    }

    open fun showTelActionMenu(context: Context, number: String) {
        // The call-tips string is formatted with the number, so the popup's first line names the
        // number.
        popupWindow?.setAction0(java.lang.String.format(context.getString(R.string.rc_text_auto_link_call_tips), number)) {
        }

        popupWindow?.show()
    }

    fun onClickActionAddNativeContact(context: Context) {
        val uri = ContactsContract.Contacts.CONTENT_URI
        val intent = Intent(Intent.ACTION_INSERT, uri)
        // Opens the system insert-contact screen with number filled in as the phone.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
        context.startActivity(intent)
        popupWindow?.dismiss()
    }

    fun onClickActionCopy(context: Context) {
        // Replaces the current clipboard text with number and confirms with a toast.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = number
        ToastUtils.show(context.getString(R.string.rc_text_phone_action_copy_clipboard_success))
        popupWindow?.dismiss()
    }

    fun onClickActionCall(context: Context) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // FLAG_ACTIVITY_NEW_TASK lets the context start the activity even when it is not an
        // activity.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        popupWindow?.dismiss()
    }
}
