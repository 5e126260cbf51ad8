/*
 * Tests sensitive-word filtering in private chats. Setup starts a backend with the switch on and
 * two enabled words, one to shield and one to replace, and starts IM as alice. It then brings up
 * the main screen and waits until the replace list has loaded. Each test sends a message and reads
 * what was stored: a replaced word leaves a notice and the masked text, and a shielded word leaves
 * only a notice.
 */
package com.talrira.feature.sensitiveword

import com.talrira.im.testsupport.ImTestSupport
import io.rong.imlib.model.Conversation
import io.rong.message.InformationNotificationMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.talrira.im.ui.home.MainActivity2
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Im08SensitiveWordTest {

    /**
     * A getter, so each use reads the application of the currently running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The server has the switch on and holds the word lists.
        val backend = ImTestSupport.chooseServer(ImTestSupport.startBackend("""{"config":{"im_config":{"sensitive_word":true}},"sensitiveWords":[
            {"id":"w1","type":"SHIELD","word":"secret","status":"ENABLED"},{"id":"w2","type":"REPLACE","word":"darn","replaceWord":"**","status":"ENABLED"}]}""", "alice"))
        ImTestSupport.startIm(app, "alice", backend = backend)
        // The user's main screen comes up: on resume, with the switch on, it asks for the word lists.
        Robolectric.buildActivity(MainActivity2::class.java).setup()
        // Only the replace list is polled; the shield test depends on the shield list being loaded
        // by the same point.
        ImTestSupport.idleUntil { SensitiveWord.sensitive_REPLACE_list.isNotEmpty() }
    }

    @Test
    fun im08_replacedWordIsSentMaskedAfterANotice() {
        val chat = ImTestSupport.openChat(app, "private", "bob")
        ImTestSupport.typeAndSend(chat, "darn it")
        // storedTexts leaves out the notice, so this waits for the masked text that follows it.
        ImTestSupport.idleUntil { ImTestSupport.storedTexts("bob").isNotEmpty() }

        val stored = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob")
        assertTrue(stored[0].content is InformationNotificationMessage)
        // darn is replaced and the rest is kept, so darn it is stored as ** it.
        assertEquals(listOf("** it"), ImTestSupport.storedTexts("bob"))
    }

    @Test
    fun im08_shieldedWordIsNotSent() {
        val chat = ImTestSupport.openChat(app, "private", "carol")
        ImTestSupport.typeAndSend(chat, "the secret plan")
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "carol").isNotEmpty() }

        val stored = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "carol")
        // Exactly one stored message, the notice, means the text itself was not stored as sent.
        assertEquals(1, stored.size)
        assertTrue(stored[0].content is InformationNotificationMessage)
    }
}
