/*
 * Opens the signature screen with a saved token that the test backend is expected to refuse, and
 * checks the text of the toast the screen shows. The enter configuration is parsed from the
 * backend's JSON, saved and initialised. The token is saved before the activity is built, so the
 * screen's first request can use it. waitFor pumps the main looper until a toast with a message
 * view appears, and the test compares its text to the 403 refusal.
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

/** The signature screen with a session the server no longer knows: the refusal is shown. */
@RunWith(RobolectricTestRunner::class)
class Sign01RefusedSessionTest {
    /**
     * Polls check up to 600 times, idling the main looper and sleeping 50 ms between tries, which
     * gives about 30 seconds. On timeout it returns silently and leaves the following assertion to
     * fail.
     */
    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 600) {
            if (check()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun sign01_aSessionTheServerRefusesIsReported() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            AppUtils.saveTokenInfo(TokenInfo().apply { userToken = "sign01-expired"; did = "sign01-device" })

            Robolectric.buildActivity(SignatureActivity::class.java).setup()
            var message: String? = null
            waitFor {
                // Reads the view with id message inside the latest toast's custom view. The value
                // stays null until such a toast exists, and a non-null value ends the wait.
                message = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()
                message != null
            }
            // The expected text joins the HTTP status 403 with the server's refusal message, so
            // any change in that message's format fails the test.
            assertEquals("response is error:403,error:登录已失效，请重新登录", message)
        }
    }
}
