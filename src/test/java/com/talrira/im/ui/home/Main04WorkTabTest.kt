/*
 * Checks that after sign-in the main screen's third page is the work fragment and that a click on
 * its search box starts the app search activity. One backend serves the class from before the app
 * boots until after the last test. The test switches the pager, drains the activities started so
 * far, then clicks and reads the next started one.
 */
package com.talrira.im.ui.home

import com.talrira.feature.work.WorkHomeFragment
import com.talrira.im.R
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

/** The booted app's WorkPlugin registers the work tab: the main screen hosts the work bench, whose search box opens the app search. */
@RunWith(RobolectricTestRunner::class)
class Main04WorkTabTest {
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
    fun main04_workTabShowsTheWorkBenchAndItsSearch() {
        BootedSignIn.signIn(backend)

        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The user picks the work tab.
        main.mViewPager!!.currentItem = 2
        ShadowLooper.idleMainLooper()
        // Empties the queue of started activities, so the assertion below reads the search start
        // and not one the main screen opened itself.
        while (shadowOf(main).nextStartedActivity != null) { /* what the start opened */ }

        val work = main.mFragment[2] as WorkHomeFragment
        work.requireView().findViewById<android.view.View>(R.id.work_home_search_et).performClick()
        assertEquals(com.talrira.feature.work.activity.WorkAppSearchActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
    }
}
