/*
 * Checks emp.video.play on VideoJSApi. A localId in the video scheme yields status true and an
 * ACTION_VIEW intent whose data ends in the file name. A call with no localId yields status false
 * with the empty-id message.
 */
package com.talrira.plugins.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import com.talrira.util.PathUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** WEB-20 emp.video.play. */
@RunWith(RobolectricTestRunner::class)
class Web20VideoJSApiTest {

    /**
     * Records the last success payload; an error call fails the test, so both cases must answer
     * through success with a status flag.
     */
    private class Page : ICallbackContext {
        var data: JSONObject? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { throw AssertionError(message) }
        override fun event(name: String?, data: JSONObject?) {}
    }

    /**
     * Grants storage and camera permissions, then builds a plain host Activity whose started
     * activities the test reads.
     */
    private fun host(): Activity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun web20_playHandsTheRecordedVideoToThePlayer_emptyIdIsReported() {
        val host = host()
        val page = Page()
        VideoJSApi(host).execute("emp.video.play", JSONObject().put("localId", PathUtil.videoPathToSchema("/sdcard/VID_1.mp4")), page)
        assertTrue(page.data!!.getBoolean("status"))
        val player = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, player.action)
        // Only the file name at the end is checked; the rest of the URI comes from PathUtil's
        // scheme-to-path mapping.
        assertTrue(player.data.toString().endsWith("VID_1.mp4"))

        val empty = Page()
        // A fresh Page keeps the first call's reply from hiding a missing second one.
        VideoJSApi(host).execute("emp.video.play", JSONObject(), empty)
        assertFalse(empty.data!!.getBoolean("status"))
        assertEquals(host.getString(R.string.webview_camera_error_local_id_cannot_empty), empty.data!!.getString("msg"))
    }
}
