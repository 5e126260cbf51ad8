package com.talrira.testenv

import cn.talrira.util.BuildConfigUtil
import com.talrira.cycle.IPlugin
import com.talrira.cycle.PluginManager
import com.talrira.im.utils.AppUtils
import org.robolectric.RuntimeEnvironment

/**
 * The booted Application started with this build's BuildConfig, and a plugin reads its build switch when the
 * application is created. This chooses another build (for BuildConfigUtil and AppUtils, which read the build's values;
 * the server setting is set after it, as AppUtils.init clears it) and runs the application-create step again for the named
 * plugins, on the instances the app loaded by name (MyApplication.PLUGIN_NAMES), as a start in that build would.
 */
object ChosenBuild {
    fun start(build: Class<*>, vararg pluginNames: String) {
        val app = RuntimeEnvironment.getApplication()
        BuildConfigUtil.init(app, build)
        AppUtils.init(app, build)
        @Suppress("UNCHECKED_CAST")
        val loaded = PluginManager::class.java.getDeclaredField("plugins").apply { isAccessible = true }.get(null) as Map<String, IPlugin>
        pluginNames.forEach { loaded.getValue(it).onApplicationCreate(app) }
    }
}
