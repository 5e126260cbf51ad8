/*
 * A file-message item provider that opens a preview screen and builds its own long-click menu. In
 * landscape the preview opens as a fragment in the "default" navigation host; otherwise it starts
 * as a normal activity. Both routes fill the intent through the same extras helper. Long-click
 * gathers the actions registered for the message, wraps each as a titled action and shows them in
 * an options dialog, which subclasses can replace by overriding showLongClickMenu.
 */
package io.rong.imkit.widget.provider

import android.content.Context
import android.content.Intent
import android.view.View
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.rong.im.provider.MyMessageItemLongClickAction
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import io.rong.imkit.RongIM
import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.activity.MyFilePreviewActivity
import io.rong.imkit.model.UIMessage
import io.rong.imkit.recallMessage
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imlib.model.Message
import io.rong.message.FileMessage

open class MyFileMessageItemProvider2 : FileMessageItemProvider() {

    var listener: MyProviderListener? = null

    var useForwardToGroup: Boolean = false

    fun startFilePreviewActivity(context: Context, message: UIMessage, content: FileMessage) {
        // Files of 5 MB or more are not downloaded automatically
        var autoDownload = true
        // The limit is 5,242,880 bytes; a file of exactly that size is also left for manual
        // download.
        if (content.size >= 5 * 1024 * 1024) {
            autoDownload = false
        }
        if (context.checkLandscape()) {
            val fragment = ActivityFragment().apply {
                setActivityClass(MyFilePreviewActivity::class)
                setActivityId(MyFilePreviewActivity::class.java.name)
                setIntent(null)
                // In landscape the intent is filled only when the fragment asks for it, with the
                // same extras as in portrait.
                setOnCreateIntent {
                    this@MyFileMessageItemProvider2.onCreateIntent(it, content, message, autoDownload)
                }
            }
            // If no host is registered under "default", the call does nothing and no preview
            // opens.
            NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
        } else {
            val intent = Intent(context, MyFilePreviewActivity::class.java)
            onCreateIntent(intent, content, message, autoDownload)
            context.startActivity(intent)
        }
    }

    open fun showLongClickMenu(
        actions: List<MyMessageItemLongClickAction>, view: View, message: UIMessage
    ) {
        val context = view.context
        // The dialog reports only an index, so titles are kept in this array to map the choice
        // back.
        val ss = actions.map { it.title }.toTypedArray()
        OptionsPopupDialog.newInstance(context, ss)
            .setOptionsPopupDialogListener { i ->
                val title = ss[i]
                // Actions are found by title, so when two actions share a title, the first one
                // runs for either entry.
                actions.firstOrNull {
                    it.title == title
                }?.action?.invoke(context, message)
            }.show()
    }

    /**
     * Both preview routes pass through here, so any extra added here reaches the preview however
     * it is opened.
     */
    private fun onCreateIntent(intent: Intent, content: FileMessage, message: UIMessage, autoDownLoad: Boolean) {
        intent.putExtra("messageUId", message.uId)
        intent.putExtra("sentTime", message.sentTime)
        intent.putExtra("TargetId", message.targetId)
        intent.putExtra("ConversationType", message.conversationType)
        intent.putExtra("FileMessage", content)
        intent.putExtra("Message", message.message)
        intent.putExtra("Progress", message.progress)
        intent.putExtra("IsOutoDownLoad", autoDownLoad)
    }

    override fun onItemLongClick(
        view: View, position: Int, content: FileMessage, message: UIMessage
    ) {
        val context = view.context

        val managerItemLongClickAction =
            RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message).map {
                val title = it.getTitle(context)
                MyMessageItemLongClickAction(context, title, title) { ctx, msg ->
                    it.listener.onMessageItemLongClick(ctx, msg)
                }
            }

        val its = managerItemLongClickAction.toMutableList()

        showLongClickMenu(its, view, message)
    }

    fun recallMessage(
        context: Context, message: Message
    ) {
        // This resolves to the imported recallMessage extension on the RongIM instance.
        RongIM.getInstance().recallMessage(context, message)
    }
}
