/*
 * One shared mutable list of IPluginModule instances for the whole app.
 */
package com.talrira.im.ui.rong.manager

import io.rong.imkit.plugin.IPluginModule

object PluginModuleManager {
    val pluginModules=ArrayList<IPluginModule>()
}
