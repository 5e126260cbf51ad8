/*
 * Tests the IM facade that other modules reach through BusinessContext.im, with alice signed in to
 * IM by setUp before each test. Conversations are listed and removed through suspend calls wrapped
 * in runBlocking. A private chat is opened on a given activity, and a file send with an unknown
 * conversation type is refused. A login notice fed into SealAppContext's receive handler reaches
 * BusinessContext.webView only when its URL is built on the app's own API base.
 */
package com.talrira.im.ui.rong.manager

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.talrira.business.BusinessContext
import com.talrira.business.webview.IWebViewProvider
import com.talrira.im.utils.AppUtils
import com.talrira.im.testsupport.ImTestSupport
import io.rong.imkit.widget.message.NotifyMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Im04ImFacadeTest {

    /**
     * This is a getter, so each use reads the current Robolectric application rather than one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test relies on this connected session as alice, and none of them signs in itself.
        ImTestSupport.startIm(app, "alice")
    }

    @Test
    fun im04_otherModulesListAndRemoveTheConversations() {
        val im = BusinessContext.im!!
        // Sends one text to bob so that a private conversation with him exists. The null callback
        // means nothing here observes how the send turns out.
        io.rong.imkit.RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain("bob", Conversation.ConversationType.PRIVATE,
            io.rong.message.TextMessage.obtain("hi")), null, null, null as io.rong.imlib.IRongCallback.ISendMessageCallback?)

        assertEquals(listOf("bob"), runBlocking { im.getConversationListAsync() }.map { it.targetId })
        // Removal reports true, and the next listing no longer holds bob, so the removal is
        // visible at once.
        assertTrue(runBlocking { im.removeConversationAsync("private", "bob") })
        assertEquals(emptyList<String>(), runBlocking { im.getConversationListAsync() }.map { it.targetId })
    }

    @Test
    fun im04_startPrivateChatOpensTheChatScreenForThatUser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The chat screen is started from the given activity, so that activity's shadow records
        // the intent checked below.
        BusinessContext.im!!.startPrivateChatByImid(activity, "bob", "Bob")

        val next = shadowOf(activity).nextStartedActivity
        // The target travels as the targetId query parameter and the conversation type as the
        // URI's last path segment.
        assertEquals("bob", next.data!!.getQueryParameter("targetId"))
        assertEquals("private", next.data!!.lastPathSegment)
    }

    @Test
    fun im04_aLoginNoticeOpensOnlyAPageOnTheAppsServer() {
        // The real provider is kept so that the finally block can restore it and the stub does not
        // leak into other tests.
        val before = BusinessContext.webView
        val opened = mutableListOf<String?>()
        BusinessContext.webView = object : IWebViewProvider {
            override fun openAndSearch(context: Context?, url: String?) {}
            override fun openWebView(activity: Context, url: String?, title: String?) {}
            override fun openCommonWebView(activity: Context, url: String?, title: String?, fullscreen: Boolean) {}
            override fun openApp(context: Context?, url: String?, title: String?, from: String?) { opened.add(url) }
        }
        // This URL sits on the app's own API base. The second URL keeps the same path on another
        // host, so only the host differs between the two.
        val own = AppUtils.BASE_API_URL + "qrcode/login/emp?code=1"
        try {
            for (url in listOf(own, "https://files.example.org/qrcode/login/emp?code=1")) {
                // Each notice goes straight into the receive handler, with the URL as the
                // NotifyMessage's third argument.
                SealAppContext.mRongCloudInstance.doOnReceived(Message.obtain("bob", Conversation.ConversationType.PRIVATE,
                    NotifyMessage.obtain("login", "", url)), 0, false, false)
            }
        } finally {
            BusinessContext.webView = before
        }
        // Only openApp records URLs, so the list shows the foreign host was dropped and the own
        // URL opened exactly once.
        assertEquals(listOf(own), opened)
    }

    @Test(expected = IllegalArgumentException::class)
    fun im04_unknownConversationTypeIsRefused() {
        val file = File(app.cacheDir, "x.txt").apply { writeText("x") }
        // The file really exists, so the expected IllegalArgumentException can only come from the
        // chatroom conversation type.
        BusinessContext.im!!.sendFileMessage(app, Uri.fromFile(file), "txt", "bob", "chatroom")
    }
}
