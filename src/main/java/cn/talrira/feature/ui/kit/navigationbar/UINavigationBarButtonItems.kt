/*
 * Holds the shared navigation bar buttons back and more, each given only a string key and an icon
 * drawable.
 */
package cn.talrira.feature.ui.kit.navigationbar

import cn.talrira.feature.ui.components.UINavigationBar
import cn.talrira.feature.ui.kit.R

object UINavigationBarButtonItems {
    val back = UINavigationBar.ButtonItem(
        key = "back",
        iconResId = R.drawable.ui_navigationbar_item_back,
    )

    val more = UINavigationBar.ButtonItem(
        key = "more",
        iconResId = R.drawable.ui_navigationbar_item_more,
    )
}
