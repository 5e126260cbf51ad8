/*
 * Tab fragment contract extended with storing and reading its TabItem.
 */
package com.talrira.tab

import com.talrira.im.ui.home.TabItem

interface ITabFragment2 : ITabFragment {
    // tabItem的保存、读取
    fun getTabItem(): TabItem?
    fun setTabItem(newTabItem: TabItem?)
}
