package cn.talrira.feature.rong.im

/**
 * 在子类还可实现功能：
 * @see ITabFragment.isConversationListTabFragment 判断是否是 ConversationListFragment 的 tab item
 *
 */
abstract class ConversationListTabVariantFragment: ConversationListTabBaseFragment()
