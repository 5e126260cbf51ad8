package com.talrira.cycle

import cn.talrira.feature.lock.resource.ResourceUtil
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PluginManagerTest {
    @Test
    fun app02_loadsNamedPluginsSkippingAbsentOnes() {
        // The start loads MyApplication.PLUGIN_NAMES, which names a plugin the build lacks (XxxxxxxxPlugin).
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, ResourceUtil.application)
    }
}
