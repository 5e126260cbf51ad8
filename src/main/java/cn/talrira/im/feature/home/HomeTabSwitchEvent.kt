package cn.talrira.im.feature.home

/**
 * @description 切换事件
 */
data class HomeTabSwitchEvent(val id:String)
