package com.talrira.im.ui.home

import android.Manifest
import android.view.View
import com.gnet.sdk.GnetMeeting
import com.gnet.sdk.MeetingActivity
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.choosecontact.ChooseContactActivity2
import com.talrira.backend.BackendServer
import com.talrira.im.BuildConfig
import com.talrira.im.R
import com.talrira.testenv.ChosenBuild
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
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

    /** A build with the meeting module in the "+" menu. */
    object GnetMenuBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val useGnet = "true"
        @JvmField val useGnetInIMMenu = "true"
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun main07_plusMenuMeetingStartsAMeetingHostedByTheUser() {
        // The app starts in the build with the meeting module.
        ChosenBuild.beforeStart = GnetMenuBuild::class.java
        BootedSignIn.signIn(backend)
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        BootedSignIn.waitFor { !AddressBookSyncManager.instance().isSyncing }
        while (shadowOf(main).nextStartedActivity != null) { /* what the start opened */ }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR)

        main.binding.mainLayoutTop.layoutTop.findViewById<View>(R.id.actionbar_main_right_img).performClick()
        val menu = shownWindows().last { it.findViewById<View>(R.id.meeting) != null }
        menu.findViewById<View>(R.id.meeting).performClick()

        // The meeting screen opens on a new meeting whose one member is the signed-in user, its host.
        val opened = shadowOf(main).nextStartedActivity
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, opened).setup().get()
        assertEquals(1, meeting.membersView.childCount)
        assertEquals(listOf("u1001"), GnetMeeting.get(opened.getStringExtra(MeetingActivity.EXTRA_MEETING_ID))!!.members.keys.toList())
    }

    /** The windows on screen (the activity's and any popup's root views). */
    @Suppress("UNCHECKED_CAST")
    private fun shownWindows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        return ArrayList(views.get(global.getMethod("getInstance").invoke(null)) as List<View>)
    }
}
