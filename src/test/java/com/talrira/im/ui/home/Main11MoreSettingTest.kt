/*
 * Checks that the more settings screen hosts the settings fragment in its container and finishes
 * once a logout event is posted on the default event bus. The backend is started and closed inside
 * the test itself.
 */
package com.talrira.im.ui.home

import com.talrira.backend.BackendServer
import com.talrira.feature.personal.R
import com.talrira.im.event.EventManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Main11MoreSettingTest {

    @Test
    fun main11_moreSettingsScreenHostsTheSettingsAndClosesOnLogout() {
        val backend = BackendServer.start()
        BootedSignIn.signIn(backend)
        val page = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.more_setting_container) is TabMoreFragment)
        assertFalse(page.isFinishing)

        EventBus.getDefault().post(EventManager.OnLogout())
        // Lets the main looper deliver the posted event before the screen's state is read.
        ShadowLooper.idleMainLooper()

        assertTrue(page.isFinishing)
        backend.close()
    }
}
