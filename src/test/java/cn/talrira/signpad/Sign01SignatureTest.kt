/*
 * Drives the signature settings flow against a test backend. The test logs in over HTTP to get a
 * real user token and saves it along with the enter configuration. It starts SignatureActivity
 * from a plain host activity and builds the screen from the intent that start recorded. With no
 * signature stored, the menu button opens ActivitySignPad; the test draws one stroke with touch
 * events, presses the check button, and waits until the uploaded PNG is shown. A second menu press
 * opens a popup whose delete entry, once confirmed in a dialog, removes the server copy and brings
 * back the empty view.
 */
package cn.talrira.signpad

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cn.talrira.feature.signpad.ui.SignatureActivity
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The settings' signature screen: draw a signature, it is uploaded and shown; delete it again. */
@RunWith(RobolectricTestRunner::class)
class Sign01SignatureTest {
    /**
     * Polls up to 600 times with a 50 ms sleep and a main-looper idle, about 30 seconds in all. It
     * returns quietly on timeout, so the assertion that follows reports the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 600) {
            if (check()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /**
     * Pops the next intent recorded by the application's shadow. Each call consumes one intent, so
     * it must follow the start it is meant to read, and it returns null if none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun sign01_drawnSignatureIsUploadedShownAndDeleted() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            // Posts the username and password as JSON to the backend's auth path under its ecode.
            // The call runs synchronously, and the token is then read from data.usertoken of the
            // JSON reply.
            val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
                .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"zhangsan","password":"Passw0rd!"}""")).build()).execute()
            val token = JsonParser.parseString(login.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
            AppUtils.saveTokenInfo(TokenInfo().apply { userToken = token; did = "sign01-device" })

            // The settings button opens the signature screen.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            SignatureActivity.startActivity(host)
            val screen = Robolectric.buildActivity(SignatureActivity::class.java, nextStarted()).setup().get()
            val empty = screen.findViewById<View>(R.id.linear_layout_empty)
            val shown = screen.findViewById<View>(R.id.signature)
            // The screen waits until the empty placeholder is visible before pressing the menu,
            // because the menu's action depends on whether a signature exists.
            waitFor { empty.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, empty.visibility)

            // No signature yet: the menu button goes straight to the pad.
            screen.findViewById<View>(R.id.btn_right).performClick()
            val padIntent = nextStarted()!!
            assertEquals(ActivitySignPad::class.java.name, padIntent.component!!.className)
            val pad = Robolectric.buildActivity(ActivitySignPad::class.java, padIntent).setup().get()
            // The pad's views are found by position: the first child of the content root is the
            // drawing view and the second is the button bar. Reordering the pad's layout breaks
            // these lookups.
            val root = pad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            val padView = root.getChildAt(0)
            // A down at (2,2), a move to (40,30) and an up there, 10 ms apart within one gesture,
            // make the single stroke the pad is asked to save.
            val t = SystemClock.uptimeMillis()
            padView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
            padView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40f, 30f, 0))
            padView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40f, 30f, 0))
            val bar = root.getChildAt(1) as ViewGroup
            (0 until bar.childCount).map { bar.getChildAt(it) as Button }.first { it.text == "✓" }.performClick()

            waitFor { shown.visibility == View.VISIBLE }
            val png = backend.signature("u1001")
            assertNotNull(png)
            // Bytes 1 to 3 of any PNG file are the ASCII letters PNG, following its first
            // signature byte, so this checks that the stored upload is PNG-encoded.
            assertEquals("PNG", String(png!!, 1, 3))
            assertTrue(pad.isFinishing)
            assertEquals(View.VISIBLE, shown.visibility)
            assertEquals(View.GONE, empty.visibility)

            // With a signature the menu offers delete; confirming removes it on the server.
            screen.findViewById<View>(R.id.btn_right).performClick()
            // The delete entry lives in a popup window rather than the activity's own views, so it
            // is found through the application shadow's latest popup.
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            menu.contentView.findViewById<View>(R.id.delete).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { empty.visibility == View.VISIBLE }
            // After the confirm, the server no longer returns a signature for u1001, and the
            // screen has switched back to the empty state.
            assertNull(backend.signature("u1001"))
            assertEquals(View.GONE, shown.visibility)
        }
    }
}
