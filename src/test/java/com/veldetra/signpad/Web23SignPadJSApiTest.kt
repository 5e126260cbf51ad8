/*
 * Drives the web container's emp.signature.open JS-API from the page's side. A page in
 * CordovaWebViewActivity sends the command through the bridge, an ActivitySignPad is built from
 * the recorded intent, and the pad's answer is read back through the page's bridge reply. Each
 * test signs in against a BackendServer created with the test instance and closed after it. One
 * test draws a stroke and confirms; the other cancels.
 */
package com.veldetra.signpad

import android.app.Activity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import cn.talrira.signpad.ActivitySignPad
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.testenv.WebPage
import com.talrira.testenv.WebPage.reply
import com.talrira.testenv.WebPage.send
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import org.junit.After
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class Web23SignPadJSApiTest {
    /**
     * Started as each test instance is constructed, so every test gets its own server, which
     * stop() closes.
     */
    private val backend = BackendServer.start()

    @After fun stop() = backend.close()

    private fun openPad(page: CordovaWebViewActivity): Activity {
        page.send("emp.signature.open", JSONObject())
        val started = shadowOf(page).nextStartedActivity
        assertEquals(ActivitySignPad::class.java.name, started.component!!.className)
        // The intent is recorded but not launched, so the pad is built from it by hand, and
        // setup() brings it to resumed.
        return Robolectric.buildActivity(ActivitySignPad::class.java, started).setup().get()
    }

    private fun button(pad: Activity, text: String): Button {
        // The pad's views are found by position under the root FrameLayout: child 0 is the drawing
        // view and child 1 the button bar. A layout change there breaks these casts.
        val bar = (pad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FrameLayout).getChildAt(1) as ViewGroup
        // Every child of the bar is cast to Button, and the first whose text matches is returned.
        // first throws if none matches.
        return (0 until bar.childCount).map { bar.getChildAt(it) as Button }.first { it.text == text }
    }

    @Test
    fun web23_signatureOpenDrawSaveHandsTheImageToThePage() {
        BootedSignIn.signIn(backend)
        val page = WebPage.open()
        val pad = openPad(page)

        val padView = (pad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FrameLayout).getChildAt(0)
        // A down at (10,10) followed by a move to (80,60) five milliseconds later gives the pad
        // one stroke to save.
        padView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        padView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 80f, 60f, 0))
        button(pad, "✓").performClick()
        // Runs the posted work so the answer reaches the page before reply() reads it.
        ShadowLooper.idleMainLooper()

        // reply() defaults to token 1, the same token send used above, so it matches this call.
        val data = page.reply()!!.getJSONObject("data")
        assertTrue(File(data.getString("localPath")).exists())
        assertTrue(data.getBoolean("result"))
        assertTrue(data.getString("localData").isNotEmpty())
    }

    @Test
    fun web23_cancelledPadTellsThePageCancel() {
        BootedSignIn.signIn(backend)
        val page = WebPage.open()
        val pad = openPad(page)
        // The cancel button is found through its string resource, so the lookup follows whatever
        // text the app shows.
        button(pad, pad.getString(cn.talrira.signpad.R.string.signpad_button_cancel)).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("cancel", page.reply()!!.getJSONObject("data").getString("msg"))
    }
}
