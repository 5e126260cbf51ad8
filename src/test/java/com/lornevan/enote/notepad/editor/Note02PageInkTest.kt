package com.lornevan.enote.notepad.editor

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.elnovex.eink.data.GraphicsNodeFactory
import com.elnovex.eink.data.StrokesNode
import com.elnovex.epen.ShadowPenLibraries
import com.elnovex.epen.ShadowPenStrokes64
import com.elnovex.epen.ShadowPenStrokesGenerator64
import com.lornevan.enote.notepad.app.InkDocInfo
import com.lornevan.enote.notepad.utils.InkframeworkUtils
import com.lornevan.enote.notepad.widget.InkBrowser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowPenLibraries::class, ShadowPenStrokes64::class, ShadowPenStrokesGenerator64::class],
    instrumentedPackages = ["com.elnovex.epen"],
)
class Note02PageInkTest {

    private fun pen(action: Int, x: Float, y: Float): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    private fun strokes(browser: InkBrowser): Int {
        val nodes = browser.inkData.nodeSequence
        return (0 until nodes.length()).count { nodes.nodeAt(it) is StrokesNode }
    }

    @Test
    fun note02_penInkOnThePageWithUndoAndRedo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InkDocInfo.build()
        val browser = InkBrowser(activity)
        activity.setContentView(browser, ViewGroup.LayoutParams(800, 1000))
        // As the page editor's updateInkEditor does: set the page, then reload the input UI onto it.
        InkframeworkUtils.setInkNode(browser, GraphicsNodeFactory.newEditableRootGraphicsNode())
        browser.resetUI(browser.enableRecognize())
        shadowOf(Looper.getMainLooper()).idle()

        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_DOWN, 100f, 100f))
        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 200f, 120f))
        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 300f, 140f))
        browser.dispatchTouchEvent(pen(MotionEvent.ACTION_UP, 300f, 140f))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, strokes(browser))

        browser.undo()
        assertEquals(0, strokes(browser))
        browser.redo()
        assertEquals(1, strokes(browser))
    }
}
