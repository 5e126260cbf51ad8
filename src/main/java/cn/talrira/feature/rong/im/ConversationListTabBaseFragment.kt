/*
 * Abstract conversation list fragment that also implements ITabFragment and adds no members of its
 * own.
 */
package cn.talrira.feature.rong.im

import com.talrira.tab.ITabFragment

import io.rong.imkit.fragment.MyConversationListFragment

abstract class ConversationListTabBaseFragment : MyConversationListFragment(), ITabFragment
