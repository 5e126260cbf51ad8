/*
 * Builds one private-conversation push message and delivers the push SDK's click broadcast for it
 * to this app. A tap on an admin-sourced push must open ConversationActivity2 through a rong URI
 * carrying the target id, title and an isFromPush flag. A tap on an offline-message push must
 * start no screen.
 */
package com.talrira.im.push

import io.rong.imlib.model.Conversation
import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage
import android.content.Intent
import com.talrira.im.ui.rong.ConversationActivity2
import org.robolectric.shadows.ShadowLooper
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

    /**
     * Both tests use the same message and differ only in the source type, so that type alone
     * decides the outcome.
     */
    private fun push(source: PushNotificationMessage.PushSourceType) = PushNotificationMessage().apply {
        sourceType = source
        conversationType = Conversation.ConversationType.PRIVATE
        targetId = "im_u1002"
        targetUserName = "李四"
        pushContent = "hello"
    }

    /** The push SDK's broadcast for a tapped notification, delivered to the receiver the manifest declares. */
    private fun tap(message: PushNotificationMessage) {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits delivery to this app's receivers; the message and the push type go in
        // the "message" and "pushType" extras.
        app.sendBroadcast(Intent(PushMessageReceiver.ACTION_CLICKED).setPackage(app.packageName)
            .putExtra("message", message).putExtra("pushType", PushType.RONG.getName()))
        // The broadcast is handled on the main looper, so idling it runs the receiver before the
        // started screens are read.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun push03_tapOnAnAdminPushOpensTheConversation() {
        val app = RuntimeEnvironment.getApplication()
        tap(push(PushNotificationMessage.PushSourceType.FROM_ADMIN))

        val chat = shadowOf(app).nextStartedActivity
        // The started intent is matched by its data URI, so resolveActivity maps it through the
        // manifest to the screen it opens.
        assertEquals(ConversationActivity2::class.java.name, app.packageManager.resolveActivity(chat, 0)!!.activityInfo.name)
        val uri = chat.data!!
        assertEquals("rong", uri.scheme)
        // The path is the word "conversation" followed by the conversation type's name, here
        // PRIVATE.
        assertEquals(listOf("conversation", Conversation.ConversationType.PRIVATE.getName()), uri.pathSegments)
        assertEquals("im_u1002", uri.getQueryParameter("targetId"))
        assertEquals("李四", uri.getQueryParameter("title"))
        assertEquals("true", uri.getQueryParameter("isFromPush"))
    }

    @Test
    fun push03_tapOnAnOfflineMessagePushIsLeftToTheSdk() {
        val app = RuntimeEnvironment.getApplication()
        tap(push(PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE))

        // Null means the receiver started no screen for this source type.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
