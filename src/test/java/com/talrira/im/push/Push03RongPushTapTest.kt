package com.talrira.im.push

import io.rong.imlib.model.Conversation
import io.rong.push.PushType
import io.rong.push.notification.PushNotificationMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Push03RongPushTapTest {

    private fun push(source: PushNotificationMessage.PushSourceType) = PushNotificationMessage().apply {
        sourceType = source
        conversationType = Conversation.ConversationType.PRIVATE
        targetId = "im_u1002"
        targetUserName = "李四"
        pushContent = "hello"
    }

    @Test
    fun push03_tapOnAnAdminPushOpensTheConversation() {
        val app = RuntimeEnvironment.getApplication()
        val handled = RongPushReceiver().onNotificationMessageClicked(app, PushType.RONG, push(PushNotificationMessage.PushSourceType.FROM_ADMIN))

        assertTrue(handled)
        val uri = shadowOf(app).nextStartedActivity.data!!
        assertEquals("rong", uri.scheme)
        assertEquals(listOf("conversation", Conversation.ConversationType.PRIVATE.getName()), uri.pathSegments)
        assertEquals("im_u1002", uri.getQueryParameter("targetId"))
        assertEquals("李四", uri.getQueryParameter("title"))
        assertEquals("true", uri.getQueryParameter("isFromPush"))
    }

    @Test
    fun push03_tapOnAnOfflineMessagePushIsLeftToTheSdk() {
        val app = RuntimeEnvironment.getApplication()
        val handled = RongPushReceiver().onNotificationMessageClicked(app, PushType.RONG, push(PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE))

        assertFalse(handled)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
