/*
 * Initialises the SoLoader native-library loader at application start, then continues with the
 * base start-up. The config-ready callback only logs.
 */
package cn.talrira.plugins

import android.app.Application
import android.util.Log
import androidx.annotation.Keep
import com.facebook.soloader.SoLoader
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.cycle.PluginBase

@Keep
class JsonRenderPlugin : PluginBase(), IAppConfigBehaviorListener {
    companion object {
        private const val TAG = "JsonRenderPlugin"
    }

    init {
        Log.i(TAG, "init()")
    }

    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        Log.i(TAG, "onApplicationCreate()")
        // SoLoader is set up before the base start-up, so it is ready for the base start-up and
        // for any later native library loading.
        SoLoader.init(application, false);
        return super.onApplicationCreate(application, currentProcessName)
    }

    override fun onAppConfigInited(application: Application) {
        Log.i(TAG, "onAppConfigInited()")
    }
}
