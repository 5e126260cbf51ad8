/*
 * Defines ready-made entries for the bottom share toolbar dialog. Each entry pairs a string key
 * with an icon drawable and a name string resource. Callers take entries from this object instead
 * of building their own Item instances, so every use of an entry shares the same key and
 * resources.
 */
package cn.talrira.feature.ui.kit.bottomsharetoolbar

import cn.talrira.feature.ui.components.UIBottomShareToolBarDialogFragment
import cn.talrira.feature.ui.kit.R

/**
 * As a Kotlin object, this is a single instance whose entries are created once, on first access,
 * and then shared by all callers.
 */
object UIBottomShareToolbarItems {
    val collect = UIBottomShareToolBarDialogFragment.Item(
        key = "collect",
        imageResId = R.drawable.ui_bottom_share_toolbar_collect,
        nameResId = R.string.ui_bottom_share_toolbar_collect,
    )

    val copy = UIBottomShareToolBarDialogFragment.Item(
        key = "copy",
        imageResId = R.drawable.ui_bottom_share_toolbar_copy,
        nameResId = R.string.ui_bottom_share_toolbar_copy,
    )

    val download = UIBottomShareToolBarDialogFragment.Item(
        key = "download",
        imageResId = R.drawable.ui_bottom_share_toolbar_download,
        nameResId = R.string.ui_bottom_share_toolbar_download,
    )

    val send = UIBottomShareToolBarDialogFragment.Item(
        key = "send",
        imageResId = R.drawable.ui_bottom_share_toolbar_send,
        nameResId = R.string.ui_bottom_share_toolbar_send,
    )

    val more = UIBottomShareToolBarDialogFragment.Item(
        key = "more",
        imageResId = R.drawable.ui_bottom_share_toolbar_more,
        nameResId = R.string.ui_bottom_share_toolbar_more,
    )

    val cloud = UIBottomShareToolBarDialogFragment.Item(
        key = "cloud",
        imageResId = R.drawable.ui_bottom_share_toolbar_cloud,
        nameResId = R.string.ui_bottom_share_toolbar_cloud,
    )

    /**
     * dingTalk, wxChat and wxWork are the only entries here that pass rowIndex = 1. Every other
     * entry leaves rowIndex at the Item's default.
     */
    val dingTalk = UIBottomShareToolBarDialogFragment.Item(
        key = "dingTalk",
        imageResId = R.drawable.ui_bottom_share_toolbar_dingtalk,
        nameResId = R.string.ui_bottom_share_toolbar_dingTalk,
        rowIndex = 1
    )

    val wxChat = UIBottomShareToolBarDialogFragment.Item(
        key = "wxChat",
        imageResId = R.drawable.ui_bottom_share_toolbar_wxchat,
        nameResId = R.string.ui_bottom_share_toolbar_wxChat,
        rowIndex = 1
    )

    val wxWork = UIBottomShareToolBarDialogFragment.Item(
        key = "wxWork",
        imageResId = R.drawable.ui_bottom_share_toolbar_wxwork,
        nameResId = R.string.ui_bottom_share_toolbar_wxWork,
        rowIndex = 1
    )

    /**
     * otherApp uses the same drawable as more but has its own key and name string, so the two look
     * alike yet can be told apart by key.
     */
    val otherApp = UIBottomShareToolBarDialogFragment.Item(
        key = "otherApp",
        imageResId = R.drawable.ui_bottom_share_toolbar_more,
        nameResId = R.string.ui_bottom_share_toolbar_other_app,
    )


    /**
     * Item keys are plain case-sensitive strings, so a new entry needs a key that none of the
     * others in this object already uses.
     */
    val delete = UIBottomShareToolBarDialogFragment.Item(
        key = "delete",
        imageResId = R.drawable.ui_bottom_share_toolbar_delete,
        nameResId = R.string.ui_bottom_share_toolbar_delete,
    )
}
