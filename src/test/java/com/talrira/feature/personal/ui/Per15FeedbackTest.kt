package com.talrira.feature.personal.ui

import android.app.Activity
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Per15FeedbackTest {
    private lateinit var screen: FeedBacKActivity

    @Before fun start() {
        BackendEnv.start()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedBacKActivity.startFeedBacKActivity(caller)
        screen = Robolectric.buildActivity(FeedBacKActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per15_feedbackIsSavedOnTheServer() {
        screen.binding.feedBackContent.setText("The contacts list is slow")
        screen.btn_right!!.performClick()
        val feedback = BackendEnv.backend.extraPaths.feedback()
        BackendEnv.waitFor { feedback.isNotEmpty() }

        assertEquals("The contacts list is slow", feedback[0].get("content").asString)
        assertEquals(0, feedback[0].getAsJsonArray("attachments").size())
        assertEquals("", screen.binding.feedBackContent.text.toString())
    }

    @Test
    fun per15_emptyDescriptionIsNotSent() {
        screen.btn_right!!.performClick()
        assertEquals(screen.getString(R.string.personal_feedback_description_cannot_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(BackendEnv.backend.extraPaths.feedback().isEmpty())
    }
}
