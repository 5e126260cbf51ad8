/*
 * Installs the app-signing implementation once the app config is ready: onApplicationCreate
 * subscribes this plugin to config events, and onAppConfigInited then publishes a new AppSignIml
 * as BusinessContext.mAppSign.
 */
package cn.talrira.plugins

import android.app.Application
import android.util.Log

import cn.talrira.appsign.AppSignIml

import com.talrira.business.BusinessContext
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.cycle.IPlugin

class AppSignPlugin:IPlugin,IAppConfigBehaviorListener {
    val TAG = "AppSignPlugin"
    init {
        Log.i(TAG, "init()")
    }
    override fun onApplicationCreate(application: Application): Boolean {
       Log.i(TAG, "onApplicationCreate()")
        // Without this registration the config-ready callback below is not reached through the
        // listener list.
        BusinessContext.appConfigBehaviorListeners.add(this)
        return false
    }

    override fun onAppConfigInited(application: Application) {
        Log.i(TAG, "onAppConfigInited()")
        // A fresh instance is built on each call and replaces whatever mAppSign held before.
        val appSign = AppSignIml()
        BusinessContext.mAppSign = appSign
    }
}
