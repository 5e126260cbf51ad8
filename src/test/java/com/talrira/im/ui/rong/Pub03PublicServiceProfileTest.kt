/*
 * Checks the public service profile page: it shows the account's name, introduction and number as
 * the server returns them, and its enter button closes the page back to the chat. The page is
 * started through PublicServiceDetailActivity.start on the host, while the recorded intent is used
 * to build PublicServiceDetailActivity2, so that start method's intent must suit this class.
 */
package com.talrira.im.ui.rong

import android.view.View
import android.widget.TextView
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import io.rong.imlib.model.Conversation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Pub03PublicServiceProfileTest {

    @Test
    fun pub03_profilePageShowsTheAccountFromTheServerAndEnterGoesBackToTheChat() {
        ImBackendSession().use {
            val host = ImBackendSession.host()
            PublicServiceDetailActivity.start(host, "ps100", Conversation.ConversationType.APP_PUBLIC_SERVICE.value)
            val page = Robolectric.buildActivity(PublicServiceDetailActivity2::class.java, shadowOf(host).nextStartedActivity)
                .setup().get()

            // The name arrives from the server after setup, so it is awaited; the other fields are
            // read once it shows.
            assertTrue(waitUntil { page.findViewById<TextView>(R.id.service_name).text.toString() == "公司新闻" })
            assertEquals("公司每日新闻", page.findViewById<TextView>(R.id.introduction).text.toString())
            // Only the suffix is checked, so any label before the colon passes.
            assertTrue(page.findViewById<TextView>(R.id.service_number).text.endsWith(":ps100"))

            page.findViewById<View>(R.id.enter).performClick()
            // Read at once: the click is expected to finish the page before it returns.
            assertTrue(page.isFinishing)
        }
    }
}
