package com.talrira.feature.personal.messagecenter

import android.widget.TextView
import com.talrira.business.BusinessContext
import com.talrira.business.webview.IWebViewProvider
import com.talrira.feature.personal.R
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class Pub05MessageCenterTest {

    @Test
    fun pub05_messageCentreListsSubscriptionsAndOpensTheirPushHistory() {
        ImBackendSession().use { s ->
            val opened = mutableListOf<String?>()
            BusinessContext.webViev = Proxy.newProxyInstance(
                IWebViewProvider::class.java.classLoader, arrayOf(IWebViewProvider::class.java)
            ) { _, m, args ->
                if (m.name == "openWebView") opened += args[1] as String?
                null
            } as IWebViewProvider
            val screen = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().visible().get()
            val list = screen.findViewById<StickyListHeadersListView>(R.id.recyclerview)

            assertTrue(waitUntil { list.adapter.count == 1 })
            val row = list.adapter.getView(0, null, list.wrappedList)
            assertEquals("公司新闻", row.findViewById<TextView>(R.id.name).text.toString())

            list.wrappedList.performItemClick(row, 0, 0)
            assertEquals(listOf(s.url("i/push/history") + "?channelId=ps100"), opened)
        }
    }
}
