/*
 * Registers the home-tab JSApi plugin at application start, pairing its class with a script path
 * under www/library.
 */
package cn.talrira.plugins

import android.app.Application
import androidx.annotation.Keep
import cn.talrira.jsapi.plugin.home.HomeTabJSApiPlugin
import com.talrira.business.jsapi.JsapiManager
import com.talrira.cycle.PluginBase

/**
 * 首页Tab插件
 */
@Keep
class HomeTabPlugin : PluginBase() {
    companion object {
        const val TAG = "HomeTabPlugin"
    }

    override fun onApplicationCreate(
        application: Application,
        currentProcessName: String
    ): Boolean {
        // The base start-up runs first; its result is kept and returned unchanged after the
        // registration.
        val result = super.onApplicationCreate(application, currentProcessName)
        JsapiManager.instance.register(
            "www/library/emp-hometab.js",
            HomeTabJSApiPlugin::class.java,
        )
        return result
    }

}
