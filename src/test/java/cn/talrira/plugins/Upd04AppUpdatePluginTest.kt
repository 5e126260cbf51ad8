/*
 * Checks only that AppUpdateContext.getInstance() returns a SealAppUpdateContext in the
 * Robolectric application. The test loads nothing itself, so the instance must already be set when
 * it runs.
 */
package cn.talrira.plugins

import com.talrira.feature.appupdate.AppUpdateContext
import com.talrira.feature.appupdate.SealAppUpdateContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Upd04AppUpdatePluginTest {
    @Test
    fun upd04_pluginLoadedByNameRegistersTheUpdateContext() {
        // AppUpdatePlugin is one of the names the start loads (MyApplication.PLUGIN_NAMES).
        assertTrue(AppUpdateContext.getInstance() is SealAppUpdateContext)
    }
}
