package cn.talrira.im.rong.burn

import com.talrira.im.testsupport.ImTestSupport
import com.talrira.talrira_rong.R
import cn.talrira.im.rong.burn.message.BurnTextMessageContent
import io.rong.imkit.RongExtension
import io.rong.imkit.activity.BurnFirstTimeUseDialogActivity
import io.rong.imlib.model.Conversation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Chat07BurnTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ImTestSupport.startIm(app, "alice")
    }

    @Test
    fun chat07_burnPluginMakesTheNextTextABurnMessage() {
        val chat = ImTestSupport.openChat(app, "private", "bob")
        // The board's burn entry, as the user taps it.
        ImTestSupport.tapBoardEntry(chat) { it is BurnPlugin }
        // The first use shows the introduction once.
        assertEquals(BurnFirstTimeUseDialogActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        ImTestSupport.typeAndSend(chat, "self destruct")
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").isNotEmpty() }

        val content = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob").single().content
        assertEquals(BurnTextMessageContent::class.java, content.javaClass)
    }

    @Test
    fun chat07_groupChatOffersNoBurnPlugin() {
        val chat = ImTestSupport.openChat(app, "group", "g1")
        val extension = chat.findViewById<RongExtension>(R.id.rc_extension)

        assertFalse(extension.pluginModules.any { it is BurnPlugin })
    }
}
