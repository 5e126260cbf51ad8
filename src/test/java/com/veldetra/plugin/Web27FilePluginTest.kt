/*
 * Runs FilePlugin's openLocalFile action against a plain AppCompat activity and checks two things:
 * what the plugin asks Android to start, and what it reports to the page's callback. PageCallback
 * keeps the last PluginResult instead of passing it on, so each execute call gets its own callback
 * to read. The test covers an existing file and a path with nothing behind it.
 */
package com.veldetra.plugin

import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Web27FilePluginTest {

    /** What the page's callback receives. */
    private class PageCallback : CallbackContext("cb-1", null) {
        /**
         * Holds only the latest result. Null means the plugin has not answered yet, and the
         * assertions' !! turns that into a failure.
         */
        var result: PluginResult? = null
        override fun sendPluginResult(pluginResult: PluginResult) {
            result = pluginResult
        }
    }

    @Test
    fun web27_openLocalFileHandsTheFileToAViewerAndAnswersThePage() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity because an AppCompat activity
        // requires an AppCompat theme at creation. setup() then runs create, start and resume.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        val plugin = FilePlugin()
        // The plugin reaches the activity through this CordovaInterface. No web view is given; the
        // action is checked only through intents and callbacks.
        plugin.initialize(CordovaInterfaceImpl(activity), null)
        val file = File(activity.filesDir, "report.pdf").apply { writeText("%PDF-1.4") }

        val page = PageCallback()
        plugin.execute("openLocalFile", JSONArray().put(file.absolutePath), page)

        // Robolectric records the intent the plugin asked to start rather than launching anything,
        // and this reads it back.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // A content URI the viewer may read: Android 7+ refuses to hand out a file URI.
        assertEquals("content://${activity.packageName}.FileProvider/files/report.pdf", started.data.toString())
        // The result message is parsed as JSON, and its status field carries the outcome the page
        // sees.
        assertEquals("success", JSONObject(page.result!!.message).getString("status"))

        // A path with no file behind it is reported to the page as "noExist".
        val missing = PageCallback()
        plugin.execute("openLocalFile", JSONArray().put(File(activity.filesDir, "gone.pdf").absolutePath), missing)
        assertEquals("noExist", JSONObject(missing.result!!.message).getString("status"))
    }
}
