package com.talrira.cycle

import cn.talrira.feature.lock.resource.ResourceUtil
import com.talrira.business.jsapi.JsapiManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PluginManagerTest {
    @Test
    fun app02_loadsNamedPluginsSkippingAbsentOnes() {
        // The start loads MyApplication.PLUGIN_NAMES, which names a plugin the build lacks (XxxxxxxxPlugin)
        // between BambooCloudPlugin and PluginsPlugin.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(runCatching { Class.forName("cn.talrira.plugins.XxxxxxxxPlugin") }.isFailure)
        // A plugin named before the absent one set up its part (LockPlugin) ...
        assertSame(app, ResourceUtil.application)
        // ... and so did one named after it: PluginsPlugin registered the shared JS APIs.
        assertTrue("www/library/emp-storage.js" in JsapiManager.instance.injectJsList)
    }
}
