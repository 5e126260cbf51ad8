/*
 * An empty abstract subclass of GroupFriendSelectActivity2, so subclasses inherit its behaviour
 * unchanged.
 */
package cn.talrira.feature.rong

import com.talrira.im.ui.rong.GroupFriendSelectActivity2

abstract class GroupFriendSelectActivityVariant : GroupFriendSelectActivity2() {}
