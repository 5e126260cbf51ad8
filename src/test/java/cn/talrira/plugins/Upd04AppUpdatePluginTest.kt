package cn.talrira.plugins

import com.talrira.cycle.PluginManager
import com.talrira.feature.appupdate.AppUpdateContext
import com.talrira.feature.appupdate.SealAppUpdateContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Upd04AppUpdatePluginTest {
    @Test
    fun upd04_pluginLoadedByNameRegistersTheUpdateContext() {
        val app = RuntimeEnvironment.getApplication()
        AppUpdateContext.init(null)
        PluginManager.init(app, "AppUpdatePlugin")
        PluginManager.onApplicationCreate(app)
        assertTrue(AppUpdateContext.getInstance() is SealAppUpdateContext)
    }
}
