/*
 * Signs in a booted app in a build with the surveillance module turned on and drives
 * HaikangmonitorContext against the backend. It lists the sites, pins one with upMonitor,
 * searches, and marks a camera favourite. Each call gets a fresh Reply callback, and done polls
 * until that reply records success or failure. The steps run in order: the search expects the
 * pinned site first, and the favourite is checked on the backend's own camera record.
 */
package com.talrira.feature.haikangmonitor

import com.talrira.feature.haikangmonitor.api.IHaikangmonitorRequest
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.ChosenBuild
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** TOOL-09: the surveillance module lists the monitored sites, pins one, and marks a camera favourite through the app's monitor context. */
@RunWith(RobolectricTestRunner::class)
class Tool09HaikangMonitorTest {
    /** A build with the surveillance module on. */
    object HaikangBuild {
        @JvmField val useHaikangMonitor = "true"
    }

    /**
     * Captures one call's outcome: the response body on success, or a flag on failure.
     */
    private class Reply : IHaikangmonitorRequest {
        var body: JSONObject? = null
        var failed = false
        override fun onSuccess(response: JSONObject) { body = response }
        override fun onFail(errorMessage: String?) { failed = true }
    }

    /**
     * Waits for either outcome. On failure body stays null, so the !! throws and the test stops
     * there.
     */
    private fun done(reply: Reply): JSONObject {
        BootedSignIn.waitFor { reply.body != null || reply.failed }
        return reply.body!!
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun tool09_listPinAndFavouriteACamera() {
        // The app starts in a build with the surveillance module on.
        ChosenBuild.beforeStart = HaikangBuild::class.java
        // use closes the backend when the block ends.
        BootedSignIn.startBeforeBoot().use { backend ->
            val app = RuntimeEnvironment.getApplication()
            BootedSignIn.signIn(backend)
            val monitor = HaikangmonitorContext.instance

            val list = done(Reply().also { monitor.getMonitorList(app, 0, it) }).getJSONArray("data")
            assertEquals(listOf("东门停车场", "办公楼大厅"), (0 until list.length()).map { list.getJSONObject(it).getString("name") })

            // Pinning site m02 answers with code 200.
            assertEquals(200, done(Reply().also { monitor.upMonitor(app, "m02", it) }).getInt("code"))
            // An empty search on page 0 must now return m02 first, which depends on the pin above.
            val found = done(Reply().also { monitor.searchMonitorList(app, "", 0, it) }).getJSONArray("data")
            assertEquals("m02", found.getJSONObject(0).getString("id"))

            done(Reply().also { monitor.favorateCamera(app, listOf("cam0102"), it) })
            // The camera belongs to site m01; single also requires exactly one camera with that
            // code before checking its "favorate" flag.
            val cameras = backend.monitors.monitor("m01")!!.getAsJsonArray("cameras")
            assertTrue(cameras.single { it.asJsonObject.get("code").asString == "cam0102" }.asJsonObject.get("favorate").asBoolean)
        }
    }
}
