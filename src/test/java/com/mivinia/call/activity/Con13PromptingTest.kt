/*
 * Checks the prompting screen: the back key is refused and the screen stays open, while its button
 * finishes the screen and sets the "First" flag in the "Choose" preferences to false.
 */
package com.mivinia.call.activity

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.talrira.contactkit.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Con13PromptingTest {

    @Test
    fun con13_knownButtonClearsFirstVisitFlagButBackDoesNotLeave() {
        val page = Robolectric.buildActivity(PromptingActivity::class.java).setup().get()
        val prefs = page.getSharedPreferences("Choose", Activity.MODE_PRIVATE)
        // The flag is set to true first, so a later false can only come from the button.
        prefs.edit().putBoolean("First", true).commit()

        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(page.isFinishing)

        page.findViewById<View>(R.id.button).performClick()

        assertTrue(page.isFinishing)
        // The default passed to getBoolean is true, so the assertion fails if the key was removed
        // rather than written as false.
        assertFalse(prefs.getBoolean("First", true))
    }
}
