package cn.talrira.im.ui.home

import com.talrira.im.ui.home.TabMoreFragment
import com.talrira.tab.ITabFragment

/**
 * The settings page as a tab of the main screen ("settingTab").
 */
class TabMoreFragment2 : TabMoreFragment(), ITabFragment
