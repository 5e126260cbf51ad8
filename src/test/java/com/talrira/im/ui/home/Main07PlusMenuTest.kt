package com.talrira.im.ui.home

import android.view.View
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.choosecontact.ChooseContactActivity2
import com.talrira.backend.BackendServer
import com.talrira.im.R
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
import java.util.concurrent.TimeUnit

/** The main screen's title-bar "+" opens its menu; "new group chat" opens the contact picker in group mode. */
@RunWith(RobolectricTestRunner::class)
class Main07PlusMenuTest {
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

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun main07_plusMenuNewGroupChatOpensTheContactPicker() {
        BootedSignIn.signIn(backend)
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // The message tab opens first and its title bar has the "+"; the user taps it once the address book is not syncing.
        val plus = main.binding.mainLayoutTop.layoutTop.findViewById<View>(R.id.actionbar_main_right_img)
        assertEquals(View.VISIBLE, plus.visibility)
        BootedSignIn.waitFor { !AddressBookSyncManager.instance().isSyncing }
        while (shadowOf(main).nextStartedActivity != null) { /* what the start opened */ }

        plus.performClick()
        val menu = shownWindows().lastOrNull { it.findViewById<View>(R.id.groupChat) != null }
        assertTrue(menu != null)
        menu!!.findViewById<View>(R.id.groupChat).performClick()

        val picker = shadowOf(main).nextStartedActivity
        assertEquals(ChooseContactActivity2::class.java.name, picker.component!!.className)
    }

    /** The windows on screen (the activity's and any popup's root views). */
    @Suppress("UNCHECKED_CAST")
    private fun shownWindows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        return ArrayList(views.get(global.getMethod("getInstance").invoke(null)) as List<View>)
    }
}
