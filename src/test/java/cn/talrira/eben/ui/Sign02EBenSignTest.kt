/*
 * Runs the e-Ben signing path end to end on a simulated pen device. The build class and
 * manufacturer must be set before the lazily created application starts. After that the signature
 * screen's title button opens EBenSignActivity, synthetic stylus events draw one stroke, and save
 * hands the result back. The test polls until the signature view appears, then checks the cropped
 * PNG in the pen activity's files dir and compares it byte for byte with what the backend
 * received.
 */
package cn.talrira.eben.ui

import android.graphics.BitmapFactory
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cn.talrira.feature.signpad.ui.SignatureActivity
import cn.talrira.signpad.R
import com.elnovex.eink.api.PennableLayout
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.ChosenBuild
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Signing with the e-Ben pen from the signature screen: a stroke on the pad, saved, is shown and uploaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Sign02EBenSignTest {
    /** A build for pen devices. */
    object EBenBuild {
        /**
         * As a JvmField in an object this compiles to a static field of EBenBuild, which is the
         * class handed to ChosenBuild.
         */
        @JvmField val EBenHandwritingEnabled = "true"
    }

    /**
     * Builds a one-pointer event marked as stylus input with pressure 1, using the current uptime
     * as both its down time and its event time.
     */
    private fun pen(action: Int, x: Float, y: Float): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f }
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun sign02_penSignatureIsHandedToTheSignatureScreenAndUploaded() {
        // The app starts on a pen device, in the build for it.
        ChosenBuild.beforeStart = EBenBuild::class.java
        ShadowBuild.setManufacturer("ERENEBEN")
        RuntimeEnvironment.getApplication()
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend, "lisi", "Secret-42")

            // With no signature yet, the title bar's menu button opens the pen device's pad.
            val screen = Robolectric.buildActivity(SignatureActivity::class.java).setup().get()
            // With no signature saved yet, the right title button starts the pen pad instead of
            // drawing in place.
            screen.mBtnRight!!.performClick()
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(EBenSignActivity::class.java.name, intent.component!!.className)
            val pen = Robolectric.buildActivity(EBenSignActivity::class.java, intent).setup().get()

            val pad = pen.findViewById<PennableLayout>(cn.talrira.eben.R.id.pad)
            // One stroke from (100,100) through (200,140) to (300,120): its ink spans about 200 px
            // across and 40 px down.
            pad.dispatchTouchEvent(pen(MotionEvent.ACTION_DOWN, 100f, 100f))
            pad.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 200f, 140f))
            pad.dispatchTouchEvent(pen(MotionEvent.ACTION_MOVE, 300f, 120f))
            pad.dispatchTouchEvent(pen(MotionEvent.ACTION_UP, 300f, 120f))
            // Runs pending main-thread work so that the stroke is processed before save is
            // pressed.
            ShadowLooper.idleMainLooper()
            pen.findViewById<View>(cn.talrira.eben.R.id.btnSave).performClick()

            val shown = screen.findViewById<View>(R.id.signature)
            // Polls at most 600 times, idling the main looper and sleeping 50 ms each time, about
            // 30 s in all; the sleep lets work off the main looper move forward.
            for (i in 0 until 600) {
                if (shown.visibility == View.VISIBLE) break
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            assertEquals(View.VISIBLE, shown.visibility)
            assertTrue(pen.isFinishing)
            // The stroke, cropped to its ink, is what was saved and uploaded.
            val png = File(pen.filesDir, "pad_temp.png")
            val saved = BitmapFactory.decodeFile(png.path)
            // The saved image is cropped to the ink, so the 200×40 stroke box has to fall within
            // 150–260 wide and 20–100 high.
            assertTrue(saved.width in 150..260 && saved.height in 20..100)
            val uploaded = backend.signature("u1002")
            assertNotNull(uploaded)
            // The upload has to be the same bytes as pad_temp.png, not a re-encoded copy.
            assertTrue(uploaded!!.contentEquals(png.readBytes()))
        }
    }
}
