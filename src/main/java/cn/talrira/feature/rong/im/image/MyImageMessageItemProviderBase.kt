/*
 * Builds the long-press menu for image messages. Each action registered with the Rong long-click
 * manager is wrapped as a local menu entry, and the menu is shown at once. Meanwhile a background
 * thread runs the subclass's image decoding and appends a QR code entry if a result comes back.
 * The dialog and the decoded result are fields on the provider, shared between the UI thread and
 * the decoding thread. The QR entry is appended only once a dialog has been stored by
 * showLongClickMenu. Subclasses supply identifyImageMessage and may override how the menu is
 * shown.
 */
package cn.talrira.feature.rong.im.image

import android.content.Context
import android.view.View
import cn.talrira.feature.rong.im.provider.MyMessageItemLongClickAction
import com.talrira.talrira_rong.R
import com.talrira.im.utils.MessagePopupDialog
import com.google.zxing.Result
import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.ImageMessageItemProvider
import io.rong.imkit.widget.provider.MyProviderListener
import io.rong.message.ImageMessage

abstract class MyImageMessageItemProviderBase : ImageMessageItemProvider() {
    /**
     * Overwritten on every long click and read again when the QR entry is tapped, so it holds the
     * latest decode.
     */
    private var resultQR: Result? = null
    private var dialog: MessagePopupDialog? = null
    var useForwardToGroup: Boolean = false
    /**
     * Receives the decoded QR text when the QR entry is chosen; if it is null, tapping does
     * nothing.
     */
    var listener: MyProviderListener? = null

    override fun onItemLongClick(
        view: View,
        position: Int,
        content: ImageMessage,
        message: UIMessage
    ) {
        val qrCode = view.context.resources.getString(R.string.rc_dialog_item_message_qrcode)
        val tempActions =
            RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message)

        val actions = ArrayList<MyMessageItemLongClickAction>()

        // Each wrapped action uses its title as both id and title, so its icon is looked up from
        // the title; the lambda delegates to the original action's listener.
        actions += tempActions.map {
            val title = it.getTitle(view.context)
            val action: (Context, UIMessage) -> Unit = { context, message ->
                it.listener.onMessageItemLongClick(context, message)
            }
            MyMessageItemLongClickAction(view.context, title, title, action)

        }
        // Decode the image in the background and add a QR code entry to the open menu once found
        Thread {
            // Runs off the main thread so that decoding the image does not block the menu from
            // appearing.
            resultQR = identifyImageMessage(content)
            // The menu update must run on the UI thread, so it is posted to the view.
            view.post {
            // If no dialog has been stored yet, the QR entry is not added.
            if (resultQR != null && dialog != null) {
                actions += MyMessageItemLongClickAction().apply {
                    title = qrCode
                    this.id = qrCode
                    action = action@{ context, message ->
                        if (resultQR != null) {
                            listener?.onQRCode(context, resultQR?.text)
                            return@action
                        }
                        return@action
                    }
                    iconResId = R.drawable.rc_ui3_long_action_qrcode
                }
                dialog?.refreshDialog()
            }
            }
        }.start()
        // Called right after the thread starts, so the menu normally opens before decoding ends;
        // it receives the same list that the thread later appends to.
        showLongClickMenu(actions, view, message)
    }

    abstract fun identifyImageMessage(message: ImageMessage): Result?

    open fun showLongClickMenu(actions: List<MyMessageItemLongClickAction>, view: View, message: UIMessage) {
        // Titles are captured once. A click maps its index back to an action by title, so if two
        // entries share a title, the first one always runs.
        val items = actions.map { it.title }.toList()
        // Stored in a field so that the decoding thread can refresh it and the click handler can
        // dismiss it.
        dialog = MessagePopupDialog
            .newInstance(view.context, items)
            .setOnClickListener { _, _, which, _ ->
                val title = items[which]
                actions.firstOrNull {
                    it.title == title
                }?.action?.invoke(view.context, message)
                dialog?.dismiss()
            }.also {
                it?.show()
            }
    }
}
