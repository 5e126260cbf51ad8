/*
 * Collects JavaScript paths to inject and plugin handler classes, then builds plugin instances for
 * an activity. Both lists skip duplicates, and classes that fail the type check are dropped
 * without notice. Instantiation prefers an Activity constructor, then a Context one, then the
 * no-arg one. The companion holds one lazily created shared instance and resolves plugins by
 * simple name.
 */
package com.talrira.business.jsapi

import android.app.Activity
import android.content.Context
import com.talrira.jsapi.IJSApiPlugin
import com.talrira.jsapi.JSApiPlugin
import java.lang.reflect.Constructor

class JsapiManager {
    val injectJsList = ArrayList<String>()
    val pluginHandlersClass = ArrayList<Class<IJSApiPlugin>>()
    fun register(jsFilePath: String, pluginHandlerClass: Class<*>): JsapiManager {
        addJsFile(jsFilePath)
        addPluginHandler(pluginHandlerClass)
        return this
    }

    fun addPluginHandler(pluginHandlerClass: Class<*>): JsapiManager {
        if (isClassTypeRight(pluginHandlerClass)) {
            for (cla in pluginHandlersClass) {
                // Class objects are compared by identity, and a class already in the list leaves
                // it unchanged.
                if (cla === pluginHandlerClass) return this
            }
            pluginHandlersClass.add(pluginHandlerClass as Class<IJSApiPlugin>)
        }
        return this
    }

    fun addJsFile(jsFilePath: String): JsapiManager {
        // Paths are compared by string content, so a repeated path is stored once.
        for (item in injectJsList) {
            if (item == jsFilePath) return this
        }
        injectJsList.add(jsFilePath)
        return this
    }

    fun getPluginHandlersImpl(activity: Activity): ArrayList<IJSApiPlugin> {
        val pluginHandlerImpls = ArrayList<IJSApiPlugin>()
        for (cls in pluginHandlersClass) {
            var objCst: Constructor<*>? = null
            try {
                // A failed lookup is logged and falls through to the Context constructor lookup.
                objCst = cls.getConstructor(Activity::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (objCst == null) {
                try {
                    objCst = cls.getConstructor(Context::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            var pluginHandlerImpl: IJSApiPlugin?
            if (objCst != null) {
                // Both constructor shapes accept the activity, since an Activity is a Context.
                pluginHandlerImpl = objCst.newInstance(activity) as IJSApiPlugin
            } else {
                // Falls back to the no-arg constructor, and exceptions it throws are not caught
                // here.
                pluginHandlerImpl = cls.newInstance() as IJSApiPlugin
            }
            pluginHandlerImpl?.let { pluginHandlerImpls.add(it) }
        }
        return pluginHandlerImpls
    }

    companion object {
        var mJsapiManager: JsapiManager? = null
        val instance: JsapiManager
            get() {
                if (mJsapiManager == null) {
                    mJsapiManager = JsapiManager()
                }
                return mJsapiManager!!
            }

        // A plugin class either extends JSApiPlugin or implements IJSApiPlugin itself or through its superclass
        fun isClassTypeRight(cls: Class<*>?): Boolean {
            if (cls == null) return false
            // Only the direct superclass and the class's own interfaces are checked, not deeper
            // ancestors.
            if (cls.superclass !== JSApiPlugin::class.java) {
                val interfacesClass = cls.superclass?.interfaces
                if (interfacesClass?.contains(IJSApiPlugin::class.java) == true) return true
                val interfaces = cls.interfaces
                if (!interfaces.contains(IJSApiPlugin::class.java)) return false
            }
            return true
        }

        fun getPluginHandlerClassByName(pluginName: String): Class<IJSApiPlugin>? {
            val cls: Class<IJSApiPlugin>?
            val classPath = "cn.talrira.plugins.$pluginName"
            cls = try {
                // The class is loaded by full name under a fixed package, and any Throwable,
                // including a missing class, yields null.
                Class.forName(classPath) as Class<IJSApiPlugin>
            } catch (e: Throwable) {
                @Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE") e.printStackTrace()
                null
            }
            // A class that loads but fails the type check also returns null.
            if (cls != null && isClassTypeRight(cls)) {
                return cls
            }
            return null
        }
    }
}
