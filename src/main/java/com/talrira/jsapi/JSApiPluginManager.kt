/*
 * Builds JS API plugins by reflection from a comma-separated list of simple class names and
 * collects them in plugins in list order. Each name is resolved inside cn.talrira.plugins and
 * constructed with the hosting Activity. A name whose class cannot be loaded is printed and
 * skipped, but a missing (Activity) constructor or a failing constructor throws out of create2 and
 * stops the remaining names.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.talrira.jsapi

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Log
import java.lang.reflect.InvocationTargetException

class JSApiPluginManager{

    val TAG = "JSApiPluginManager"

    val plugins = ArrayList<IJSApiPlugin>()


    /**
     * 根据逗号分隔的插件名列表创建插件
     * */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun create2(pluginNames: String, activity: Activity) {
        Log.i(TAG, "create2:pluginNames=$pluginNames")
        // The guard matters because "".split(",") yields one empty name, which would look up the
        // bare package prefix.
        if(pluginNames.isEmpty())
            return
        // Names are not trimmed: "A,B" creates A then B, while "A, B" looks up " B".
        val list = pluginNames.split(",")
        for (clz in list){
            create(clz,activity)
        }
    }

    /**
     * 进行反射调用
     * */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    private fun create(pluginName: String, activity: Activity) {
        val c: Class<*>? = try {
            // Names resolve only inside the cn.talrira.plugins package; a missing class is
            // logged and skipped.
            Class.forName("cn.talrira.plugins.$pluginName")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        c?.let {
            it.getConstructor(Activity::class.java).newInstance(activity).run {
                // Throws ClassCastException if the loaded class does not implement IJSApiPlugin.
                plugins.add(this as IJSApiPlugin)
            }
        }

    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun invokeMethod(
        pluginName: String,
        methodName: String,
        vararg args: Any
    ) {
        Log.v(TAG, "invoke $pluginName.$methodName")
        if (TextUtils.isEmpty(pluginName)) {
            return
        }
        val c: Class<*>? = try {
            Class.forName("cn.talrira.plugins.$pluginName")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        c?.let {
            // Uses the no-argument constructor, unlike create, and the new instance is not added
            // to plugins.
            it.newInstance().run {
                try {
                    // Finds only a public method whose single parameter is an Application; a
                    // missing method is silently ignored, and any other failure is printed.
                    it.getMethod(methodName, Application::class.java).invoke(this, *args)
                } catch (e: NoSuchMethodException) {
                    // we ignore the error
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }


}
