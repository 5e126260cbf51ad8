/*
 * Default plugin base with no dependencies, adding process-aware create hooks and a configuration
 * change hook.
 */
package com.talrira.cycle

import android.app.Application
import android.content.res.Configuration
import androidx.annotation.Keep

@Keep
open class PluginBase : IPlugin2 {
    override fun getDependencyNames(): List<String> = emptyList()

    /**
     * PluginManager calls this right after the deprecated single-argument variant.
     */
    open fun onApplicationCreate(application: Application, currentProcessName: String): Boolean = false

    open fun onApplicationCreated(application: Application, currentProcessName: String) {
    }

    open fun onConfigurationChanged(newConfig: Configuration){
    }
}
