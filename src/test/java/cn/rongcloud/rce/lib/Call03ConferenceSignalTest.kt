/*
 * Robolectric tests of ConferenceHelper against an ImBackendSession. One test checks the required
 * order: fetch a media id, then send the invitation, which the server must receive once with the
 * right sender and targets. The other checks that sending with no media id fails at once and
 * reaches the server not at all.
 */
package cn.rongcloud.rce.lib

import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import io.rong.calllib.IRongCallSignalSender
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Call03ConferenceSignalTest {

    /**
     * Records the outcome: 0 on success, the error code on failure, and null while no callback has
     * run.
     */
    private class Sent : IRongCallSignalSender.SendSignalCallback {
        var result: Int? = null
        override fun onSuccess() { result = 0 }
        override fun onError(errorCode: Int) { result = errorCode }
    }

    /**
     * A private text message to im_u1002, used as the invite in both tests.
     */
    private fun invite() = Message.obtain("im_u1002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("invite"))

    @Test
    fun call03_conferenceGetsAMediaIdThenSendsTheInvitation() {
        ImBackendSession().use { s ->
            val helper = ConferenceHelper(RuntimeEnvironment.getApplication())
            var mediaId: String? = null
            helper.getMediaId(object : IRongCallSignalSender.GetMediaIdCallback {
                override fun onGotMediaId(id: String) { mediaId = id }
                // An error also ends the wait; the text it sets cannot equal an issued id, so the
                // assert below fails with the error code visible.
                override fun onError(errorCode: Int) { mediaId = "error $errorCode" }
            })
            assertTrue(waitUntil { mediaId != null })
            // The id delivered must be the only one the server issued.
            assertEquals(s.server.voip.mediaIds(), listOf(mediaId))

            val sent = Sent()
            helper.sendSignal(listOf("im_u1002"), invite(), "邀请你加入会议", "", sent)

            assertTrue(waitUntil { sent.result != null })
            assertEquals(0, sent.result)
            // single() also asserts that exactly one invite reached the server.
            val invitation = s.server.voip.invites().single()
            assertEquals("im_u1001", invitation.get("sender").asString)
            assertEquals("im_u1002", invitation.getAsJsonArray("target_ids").single().asString)
        }
    }

    @Test
    fun call03_noInvitationIsSentBeforeAMediaIdWasIssued() {
        ImBackendSession().use { s ->
            val sent = Sent()
            ConferenceHelper(RuntimeEnvironment.getApplication()).sendSignal(listOf("im_u1002"), invite(), "", "", sent)

            // Checked without waiting, so the -1 failure must be reported before sendSignal
            // returns.
            assertEquals(-1, sent.result)
            assertTrue(s.server.voip.invites().isEmpty())
        }
    }
}
