package com.talrira.feature.sensitiveword

import com.talrira.im.testsupport.ImTestSupport
import io.rong.imlib.model.Conversation
import io.rong.message.InformationNotificationMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Im08SensitiveWordTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ImTestSupport.startIm(app, "alice", """{"im_config":{"sensitive_word":true}}""")
        // The word lists as the sensitive-word query fills them at login.
        (SensitiveWord.sensitive_SHIELD_list as MutableList).add(SensitiveWordInfo().apply { type = "SHIELD"; word = "secret" })
        (SensitiveWord.sensitive_REPLACE_list as MutableList).add(SensitiveWordInfo().apply { type = "REPLACE"; word = "darn"; replaceWord = "**" })
    }

    @Test
    fun im08_replacedWordIsSentMaskedAfterANotice() {
        val chat = ImTestSupport.openChat(app, "private", "bob")
        ImTestSupport.typeAndSend(chat, "darn it")
        ImTestSupport.idleUntil { ImTestSupport.storedTexts("bob").isNotEmpty() }

        val stored = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "bob")
        assertTrue(stored[0].content is InformationNotificationMessage)
        assertEquals(listOf("** it"), ImTestSupport.storedTexts("bob"))
    }

    @Test
    fun im08_shieldedWordIsNotSent() {
        val chat = ImTestSupport.openChat(app, "private", "carol")
        ImTestSupport.typeAndSend(chat, "the secret plan")
        ImTestSupport.idleUntil { ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "carol").isNotEmpty() }

        val stored = ImTestSupport.stored(Conversation.ConversationType.PRIVATE, "carol")
        assertEquals(1, stored.size)
        assertTrue(stored[0].content is InformationNotificationMessage)
    }
}
