/*
 * Tests the camera cover bridge. getPicture starts CameraCoverActivity with the page's title and
 * quality as extras, and the page hears the outcome through the callback it passed to execute.
 * With no camera app present, the cover screen closes and the page receives result false with the
 * message camera not available. When the page sends no quality, the quality extra carries 100.
 */
package com.talrira.plugins.cameracover

import android.Manifest
import android.app.Activity
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Web19CameraCoverJSApiTest {

    private class Page : ICallbackContext {
        var data: JSONObject? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { throw AssertionError(message) }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web19_getPictureOpensTheCoverCameraAndAnswersThePage() {
        // Storage and camera permissions are granted before execute, so the test covers the path
        // where the screen is started rather than the path where permissions are asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val page = Page()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CameraCoverJSApi(activity).execute("emp.camera.getPicture", JSONObject("""{"title":"ID card","quality":80}"""), page)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CameraCoverActivity::class.java.name, started.component!!.className)
        // The title from the page's JSON is passed on unchanged as the EXTRA_TITLE extra.
        assertEquals("ID card", started.getStringExtra(CameraCoverActivity.EXTRA_TITLE))

        // No camera app on this device: the cover screen closes and the page is told so.
        Robolectric.buildActivity(CameraCoverActivity::class.java, started).setup()
        // page.data is read only after the started intent has been run as a real activity, so the
        // answer comes from the cover screen.
        assertFalse(page.data!!.getBoolean("result"))
        assertEquals("camera not available", page.data!!.getString("msg"))
    }

    @Test
    fun web19_getPictureWithoutAQualityStillOpensTheCoverCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The JSON carries a title but no quality key.
        CameraCoverJSApi(activity).execute("emp.camera.getPicture", JSONObject("""{"title":"ID card"}"""), Page())

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CameraCoverActivity::class.java.name, started.component!!.className)
        // getIntExtra falls back to 0 here, so reading 100 shows the extra was actually set and
        // not defaulted.
        assertEquals(100, started.getIntExtra(CameraCoverActivity.EXTRA_QUALITY, 0))
    }
}
