/*
 * Checks, under Robolectric, that after sign-in the main screen's first tab is the message tab and
 * that its fragment is the conversation list with its list view. The companion starts one backend
 * for the whole class before the app boots and closes it after the last test.
 */
package com.talrira.im.ui.home

import android.widget.ListView
import com.talrira.feature.rong.ConversationListTabFragment
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The booted app's RongPlugin registers the message tab: the main screen hosts the conversation list under "messageTab". */
@RunWith(RobolectricTestRunner::class)
class Main02MessageTabTest {
    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun beforeBoot() {
            backend = BootedSignIn.startBeforeBoot()
        }

        @AfterClass
        @JvmStatic
        fun afterAll() = backend.close()
    }

    @Test
    fun main02_messageTabShowsTheConversationList() {
        BootedSignIn.signIn(backend)

        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // Runs the tasks posted to the main looper during setup, so the tabs and fragments exist
        // before they are read.
        ShadowLooper.idleMainLooper()

        assertEquals("消息", main.tabItemList[0].text)
        val tab = main.mFragment[0] as ConversationListTabFragment
        assertTrue(tab.requireView().findViewById<ListView>(io.rong.imkit.R.id.rc_list) != null)
    }
}
