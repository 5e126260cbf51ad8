/*
 * Initialises ResourceUtil with the application at start-up, before the base start-up runs.
 */
package cn.talrira.plugins

import android.app.Application
import androidx.annotation.Keep
import cn.talrira.feature.lock.resource.ResourceUtil
import com.talrira.cycle.PluginBase

/**
 * 资源文件插件
 */
@Keep
class LockPlugin : PluginBase() {
    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        ResourceUtil.init(application)
        return super.onApplicationCreate(application, currentProcessName)
    }
}
