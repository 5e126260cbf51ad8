/*
 * Holds one menu entry: an id, a display title, a callback taking context and message, and an
 * optional icon resource. The secondary constructor fills all four and derives the icon from the
 * title. The no-arg constructor leaves the strings empty and the callback and icon null, for the
 * caller to set later, as the QR entry does.
 */
package cn.talrira.feature.rong.im.provider

import android.content.Context
import com.talrira.talrira_rong.R
import io.rong.imkit.model.UIMessage

class MyMessageItemLongClickAction() {

    var id = ""
    var title = ""
    var action: ((Context, UIMessage) -> Unit)? = null

    var iconResId: Int? = null

    companion object {
        /**
         * Matches the title by exact equality against the strings of the given context's locale.
         * Both forward titles share one icon, and any unmatched title, such as a QR entry title,
         * falls back to the copy icon.
         */
        fun getIconResId(context: Context, title: String): Int {
            return when (title) {
                context.getString(R.string.rc_dialog_item_message_copy) -> {
                    //复制
                    R.drawable.rc_ui3_long_action_copy
                }

                context.getString(R.string.rc_dialog_item_message_delete) -> {
                    //删除
                    R.drawable.rc_ui3_long_action_delete
                }

                context.getString(R.string.rc_dialog_item_message_forward) -> {
                    //转发
                    R.drawable.rc_ui3_long_action_forward
                }

                context.getString(R.string.rc_dialog_item_message_forward_to_group) -> {
                    //转发
                    R.drawable.rc_ui3_long_action_forward
                }

                context.getString(R.string.rc_dialog_item_message_recall) -> {
                    //撤回
                    R.drawable.rc_ui3_long_action_recall
                }

                context.getString(R.string.rc_save_to_cloud) -> {
                    //保存到云
                    R.drawable.rc_ui3_long_action_save_to_yun
                }

                else -> {
                    R.drawable.rc_ui3_long_action_copy
                }
            }
        }
    }

    constructor(
        context: Context,
        id: String,
        title: String,
        action: ((Context, UIMessage) -> Unit)?
    ) : this() {
        this.id = id
        this.title = title
        this.action = action
        // Computed once, so changing the title later does not update the icon.
        this.iconResId = getIconResId(context, title)
    }

}
