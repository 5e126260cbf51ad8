/*
 * Abstract subclass of ConversationActivity that adds no members of its own.
 */
package cn.talrira.feature.rong.im

import com.talrira.im.ui.rong.ConversationActivity

abstract class ConversationVariantActivity : ConversationActivity()
