/*
 * Hooks debug tooling into the business layer in two steps. At application creation it adds itself
 * to the app-config listeners, and only once the config is initialised does it install itself as
 * BusinessContext.debugModule. In that role it reports the anti-screenshot debug status from
 * DebugContext and opens the debug token screen.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.Context
import android.util.Log
import com.talrira.business.BusinessContext
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.business.debug.IDebugModuleProvider
import com.talrira.cycle.IPlugin
import com.talrira.debug.DebugContext
import com.talrira.debug.ui.DebugTokenActivity

class DebugPlugin : IPlugin, IAppConfigBehaviorListener, IDebugModuleProvider{
    val TAG = "DebugPlugin"
    init {
        Log.i(TAG, "init()")
    }
    override fun onApplicationCreate(application: Application): Boolean {
        Log.i(TAG, "onApplicationCreate()")
        BusinessContext.appConfigBehaviorListeners.add(this)
        return false
    }

    override fun onAppConfigInited(application: Application) {
        Log.i(TAG, "onAppConfigInited()")
        BusinessContext.debugModule = this
    }

    override fun antiScreenShootStatus(): Boolean {
        return DebugContext.antiShootDebugStatus()
    }

    override fun openDebugMode(context: Context) {
        DebugTokenActivity.start(context)

    }
}
