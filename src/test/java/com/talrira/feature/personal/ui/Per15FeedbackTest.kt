/*
 * Tests the feedback screen reached through settings and About. With text entered, the right title
 * button sends it: the backend's feedback store gets one entry with that content and no
 * attachments, and the input is cleared. With no text, a toast appears and nothing is stored.
 */
package com.talrira.feature.personal.ui

import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per15FeedbackTest {
    private lateinit var screen: FeedBacKActivity

    @Before fun start() {
        SettingsTab.open()
        screen = SettingsTab.tap(SettingsTab.tap<AboutActivity>(R.id.about), R.id.feed_back)
    }

    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per15_feedbackIsSavedOnTheServer() {
        screen.binding.feedBackContent.setText("The contacts list is slow")
        assertTrue(screen.btn_right!!.isShown)
        screen.btn_right!!.performClick()
        // The wait below polls this same list object, so it ends only once the backend has added
        // to it.
        val feedback = BackendEnv.backend.extraPaths.feedback()
        BackendEnv.waitFor { feedback.isNotEmpty() }

        assertEquals("The contacts list is slow", feedback[0].get("content").asString)
        assertEquals(0, feedback[0].getAsJsonArray("attachments").size())
        // An empty field after the send shows the screen cleared the input once the send went
        // through.
        assertEquals("", screen.binding.feedBackContent.text.toString())
    }

    @Test
    fun per15_emptyDescriptionIsNotSent() {
        screen.btn_right!!.performClick()
        assertEquals(screen.getString(R.string.personal_feedback_description_cannot_empty), ShadowToast.getTextOfLatestToast())
        // Checked right after the click with no wait, because no request should have been made.
        assertTrue(BackendEnv.backend.extraPaths.feedback().isEmpty())
    }
}
