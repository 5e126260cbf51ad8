package com.veldetra.signpad

import android.app.Activity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import cn.talrira.signpad.ActivitySignPad
import com.talrira.jsapi.ICallbackContext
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

@RunWith(RobolectricTestRunner::class)
class Web23SignPadJSApiTest {

    private class Page : ICallbackContext {
        var data: JSONObject? = null
        var error: String? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    private fun openPad(plugin: SignPadJSApiPlugin, host: Activity, page: Page): Activity {
        plugin.execute("emp.signature.open", JSONObject(), page)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ActivitySignPad::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(ActivitySignPad::class.java, started).setup().get()
    }

    private fun button(pad: Activity, text: String): Button {
        val bar = (pad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FrameLayout).getChildAt(1) as ViewGroup
        return (0 until bar.childCount).map { bar.getChildAt(it) as Button }.first { it.text == text }
    }

    @Test
    fun web23_signatureOpenDrawSaveHandsTheImageToThePage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = SignPadJSApiPlugin(host)
        val page = Page()
        val pad = openPad(plugin, host, page)

        val padView = (pad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FrameLayout).getChildAt(0)
        padView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        padView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 80f, 60f, 0))
        button(pad, "✓").performClick()
        ShadowLooper.idleMainLooper()

        val path = page.data!!.getString("localPath")
        assertTrue(File(path).exists())
        assertTrue(page.data!!.getBoolean("result"))
        assertTrue(page.data!!.getString("localData").isNotEmpty())
    }

    @Test
    fun web23_cancelledPadTellsThePageCancel() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()
        val pad = openPad(SignPadJSApiPlugin(host), host, page)
        button(pad, pad.getString(cn.talrira.signpad.R.string.signpad_button_cancel)).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("cancel", page.error)
    }
}
