/*
 * Checks NativePermissionJSApi against granted and missing permissions. With RECORD_AUDIO granted,
 * emp.permission.audio calls success. With CAMERA missing, emp.permission.camera reports
 * permission not granted and asks the system for that one permission.
 */
package com.talrira.plugins.permission

import android.Manifest
import android.app.Activity
import com.talrira.jsapi.ICallbackContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Web22NativePermissionJSApiTest {

    private class Page : ICallbackContext {
        var ok = false
        var error: String? = null
        override fun success(data: JSONObject?) { ok = true }
        override fun error(message: String?) { error = message }
        override fun event(name: String?, data: JSONObject?) {}
    }

    @Test
    fun web22_audioPermissionGrantedAnswersSuccess_cameraMissingIsRequested() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val plugin = NativePermissionJSApi(activity)

        val audio = Page()
        // Null arguments are accepted for this command.
        plugin.execute("emp.permission.audio", null, audio)
        assertTrue(audio.ok)

        // Camera is not granted: the system dialog is asked for it and the page is told no.
        val camera = Page()
        plugin.execute("emp.permission.camera", JSONObject(), camera)
        assertEquals("permission not granted", camera.error)
        val asked = shadowOf(activity).lastRequestedPermission
        // The request holds only CAMERA; RECORD_AUDIO, which was already granted, is not asked for
        // again.
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
    }
}
