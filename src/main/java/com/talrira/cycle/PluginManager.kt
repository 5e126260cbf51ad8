/*
 * Builds an ordered plugin registry from a name list and forwards application lifecycle events to
 * every loaded plugin. Loading is recursive and depth-first, so dependencies are registered ahead
 * of the plugins that need them, and each hook then runs over the registry in that order. init
 * must run before the other calls, or they reach no plugins.
 */
package com.talrira.cycle

import android.app.ActivityManager
import android.app.Application
import android.content.Context

/**
 * Finds the running process whose pid matches this one; returns an empty string if the service or
 * a match is missing.
 */
private fun Context.getCurrentProcessName(): String {
    val pid = android.os.Process.myPid()
    return (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.let { activityManager ->
        activityManager.runningAppProcesses.firstOrNull { it.pid == pid }?.processName
    } ?: ""
}

/**
 * Loads the plugins named in the comma-separated list from cn.talrira.plugins by class name, each
 * after the plugins it depends on; a name with no class is skipped. Calls go out in load order.
 */
object PluginManager {
    private const val PLUGIN_PACKAGE = "cn.talrira.plugins."
    /**
     * Insertion order is load order, so iterating the values reaches dependencies first.
     */
    private val plugins = LinkedHashMap<String, IPlugin>()
    /**
     * Names are marked before loading, so duplicates and cycles end: for A depending on B
     * depending on A, B registers first, then A.
     */
    private val visited = HashSet<String>()

    fun init(application: Application, names: String) {
        // For example "a, ,b " loads "a" then "b"; blank entries are dropped.
        names.split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach { load(it) }
    }

    private fun load(name: String) {
        if (!visited.add(name)) return
        val plugin = try {
            // Only a missing class is skipped; other failures while creating or casting the plugin
            // propagate out of init.
            Class.forName(PLUGIN_PACKAGE + name).newInstance() as IPlugin
        } catch (e: ClassNotFoundException) {
            return
        }
        if (plugin is IPlugin2) plugin.getDependencyNames().forEach { load(it) }
        // Registered after its dependencies, which is what puts them earlier in iteration.
        plugins[name] = plugin
    }

    fun attachBaseContext(application: Application) = plugins.values.forEach { it.attachBaseContext(application) }

    fun appInitBeforeConfig(application: Application) = plugins.values.forEach { it.appInitBeforeConfig(application) }

    fun onApplicationCreate(application: Application) {
        // Looked up once per call and shared by all plugins.
        val processName = application.getCurrentProcessName()
        plugins.values.forEach {
            it.onApplicationCreate(application)
            if (it is PluginBase) it.onApplicationCreate(application, processName)
        }
    }

    fun onApplicationCreated(application: Application) {
        val processName = application.getCurrentProcessName()
        plugins.values.forEach {
            it.onApplicationCreated(application)
            if (it is PluginBase) it.onApplicationCreated(application, processName)
        }
    }

    fun onApplicationTerminating(application: Application) = plugins.values.forEach { it.onApplicationTerminating(application) }

    fun onApplicationTerminate(application: Application) = plugins.values.forEach { it.onApplicationTerminate(application) }
}
