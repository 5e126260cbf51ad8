/*
 * Application-level lifecycle hooks a plugin may override; every hook has an empty or false
 * default, so a plugin implements only what it needs.
 */
package com.talrira.cycle

import android.app.Application

interface IPlugin {
    @Deprecated(message = "use onApplicationCreate(application: Application, currentProcessName: String)")
    fun onApplicationCreate(application: Application): Boolean = false

    @Deprecated(message = "use onApplicationCreated(application: Application, currentProcessName: String)")
    fun onApplicationCreated(application: Application) {
    }

    fun attachBaseContext(application: Application) {
    }

    /**
     * Default false; PluginManager ignores the returned value.
     */
    fun onApplicationTerminate(application: Application): Boolean = false

    fun onApplicationTerminating(application: Application) {
    }

    @Deprecated(message = "临时使用，配置重构后移除")
    fun appInitBeforeConfig(application: Application) {
    }
}
