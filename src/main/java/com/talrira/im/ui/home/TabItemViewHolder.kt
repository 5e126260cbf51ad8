/*
 * Holds the views and per-tab display settings for one tab item. The constructor looks up the
 * container, icon, label and badge views by id inside the given view. The container uses a hard
 * cast, so it throws if that id is missing or is not a RelativeLayout.
 */
package com.talrira.im.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.talrira.im.R
import com.talrira.im.view.DragPointView

class TabItemViewHolder(tabItem: View, val tabItemConfig: TabItem?) {
    var mark = ""
    var res_tab_icon_pressed = 0

    var title: String? = null
    var useTabBackcolor = false
    @JvmField
    var main_rightBtn_icon = 0
    var isStatusBarVisible = true
    /**
     * Copied once from the config at construction, and false when no config is given.
     */
    var isTitleBarVisible = tabItemConfig?.isTitleBarVisible ?: false
    var isNavbarVisible = true
    var textColor = 0
    var textColorPressed = 0
    var rootView = tabItem
    var container = tabItem.findViewById<View>(R.id.tab_item_container) as RelativeLayout
    var imageView: ImageView? = tabItem.findViewById(R.id.tab_img_item)
    var textView: TextView? = tabItem.findViewById(R.id.tab_text_item)
    var dragPointView: DragPointView? = tabItem.findViewById(R.id.seal_item_num)
    @JvmField
    var res_tab_icon = 0
    var fragment: Fragment? = null

}
