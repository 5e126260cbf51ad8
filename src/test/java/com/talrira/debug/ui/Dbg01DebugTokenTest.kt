/*
 * Drives the debug token screen. DebugTokenActivity.start launches it from a caller, its dialog
 * takes a token, and confirm either opens DebugMainActivity or shows an error. openTokenDialog
 * installs the build settings, follows the started intent into a real DebugTokenActivity, and
 * returns that screen with the dialog's root view, so each test only types and taps.
 */
package com.talrira.debug.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.talrira.debug.R
import cn.talrira.util.BuildConfigUtil
import com.talrira.debug.util.DebugTokenCheckUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Dbg01DebugTokenTest {

    /** The build's settings: the debug menu sits behind the token check. */
    object Build {
        @JvmField val useDebugModelCypherCheck = "true"
        /**
         * The passing test asks getToken for the token of this same code, "app".
         */
        @JvmField val J_ECODE = "app"
    }

    private fun openTokenDialog(): Pair<Activity, View> {
        // init runs first so that the Build object above is in place when the token screen is
        // built.
        BuildConfigUtil.init(RuntimeEnvironment.getApplication(), Build::class.java)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebugTokenActivity.start(caller)
        // nextStartedActivity removes the intent that start() sent from the queue, so it is
        // checked once here and then reused to build the screen.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(DebugTokenActivity::class.java.name, intent.component?.className)
        val tokenScreen = Robolectric.buildActivity(DebugTokenActivity::class.java, intent).setup().get()
        // The dialog is taken as the newest one Robolectric has recorded, so building the screen
        // must have shown it.
        return tokenScreen to ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun dbg01_currentTokenOpensTheDebugMenu() {
        val (screen, dialog) = openTokenDialog()
        // getToken returns a list; its first entry is used as a token that is currently accepted
        // for the code.
        dialog.findViewById<EditText>(R.id.dialog_content_token).setText(DebugTokenCheckUtil.getToken("app")[0])
        dialog.findViewById<View>(R.id.dialog_confirm).performClick()

        assertEquals(DebugMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun dbg01_wrongTokenShowsAnErrorAndOpensNothing() {
        val (screen, dialog) = openTokenDialog()
        dialog.findViewById<EditText>(R.id.dialog_content_token).setText("zzzz")
        dialog.findViewById<View>(R.id.dialog_confirm).performClick()

        val err = dialog.findViewById<TextView>(R.id.dialog_content_token_errmsg)
        assertEquals(View.VISIBLE, err.visibility)
        assertEquals("token error", err.text.toString())
        // A null here means confirm launched no screen at all.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
