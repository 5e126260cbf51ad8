package com.elnovex.test

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.elnovex.freeinputeditor.FreeInputEditText
import com.elnovex.freeinputeditor.FreeInputView
import com.elnovex.freeinputeditor.R
import com.elnovex.recognizer.vo.service.VoRecognitionService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.elnovex.epen.PenEngineShadows
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// The pen engine's native library is the stand-in in stubs/com/elnovex/epen/PenEngineShadows.
@Config(
    shadows = [PenEngineShadows.LibrariesShadow::class, PenEngineShadows.Strokes64Shadow::class,
        PenEngineShadows.StrokesGenerator64Shadow::class],
    instrumentedPackages = ["com.elnovex.epen"],
)
class Note11FreeInputTest {

    private fun pen(action: Int, x: Float, y: Float): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    private fun waitUntil(check: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(100) {
            if (check()) return
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun note11_penStrokeIsRecognisedAndCommittedToTheEditor() {
        // The engine app's recognition service answers the editor's bind intent.
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("elnovex.intent.action.GET_RECOGNIZER").setPackage("com.elnovex.recognizer.vo.service")
        val service = Robolectric.buildService(VoRecognitionService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VoRecognitionService::class.java), service.onBind(intent))

        val activity = Robolectric.buildActivity(FreeInputTest::class.java).setup().get()
        val editor = activity.findViewById<FreeInputEditText>(R.id.free_input_editor)
        shadowOf(Looper.getMainLooper()).idle()

        // A horizontal pen stroke on the handwriting layer.
        val handwriting = (0 until editor.childCount).map { editor.getChildAt(it) }.first { it is FreeInputView } as ViewGroup
        val canvas = handwriting.getChildAt(0)
        canvas.dispatchTouchEvent(pen(MotionEvent.ACTION_DOWN, 10f, 40f))
        canvas.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 40f, 40f))
        canvas.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 80f, 40f))
        canvas.dispatchTouchEvent(pen(MotionEvent.ACTION_UP, 80f, 40f))

        waitUntil { editor.text.isNotEmpty() }
        assertEquals("一", editor.text)
    }
}
