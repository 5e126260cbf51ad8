/*
 * Sets up push handling: logs its construction and, in onApplicationCreate, initialises
 * PushManager with the application. It declares IAppConfigBehaviorListener but overrides none of
 * its methods here.
 */
package cn.talrira.plugins

import android.app.Application
import android.util.Log

import androidx.annotation.Keep

import cn.talrira.feature.push.PushManager

import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.cycle.IPlugin

@Keep
class PushPlugin :IPlugin,IAppConfigBehaviorListener{
    companion object{
        const val TAG = "PushPlugin"
    }

    init {
        Log.i(TAG, "init()");
    }

    override fun onApplicationCreate(application: Application): Boolean {
        Log.i(TAG, "onApplicationCreate()");
        PushManager.init(application)
        return false
    }
}
