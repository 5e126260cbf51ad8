/*
 * Sets up theming across two startup phases through a holder stored in the companion's lateinit
 * instance. onApplicationCreate builds the holder and initialises ThemeManager with default
 * storage. onApplicationCreated restores the saved theme and font scale, then posts a
 * ThemeChangedEvent. Configuration changes are forwarded to ThemeManager. The two startup
 * callbacks must run in that order.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.res.Configuration
import android.util.Log

import androidx.annotation.Keep

import cn.talrira.feature.ui.theme.DefaultThemeStorage
import cn.talrira.feature.ui.theme.ThemeManager

import com.talrira.business.BusinessContext
import com.talrira.business.theme.ThemeChangedEvent
import com.talrira.cycle.PluginBase

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

@Keep
class UiPlugin : PluginBase() {

    class UiPluginSingle(application: Application) {

        var application = WeakReference<Application>(application)

        fun onApplicationCreate(application: Application, currentProcessName: String) {
            Log.i(TAG, "register")
            // ThemeManager needs this storage before restore() can run in onApplicationCreated.
            ThemeManager.init(DefaultThemeStorage())
        }

        fun onApplicationCreated(application: Application, currentProcessName: String) {
            ThemeManager.restore()
            ThemeManager.restoreFontScale()
        }
    }

    override fun onApplicationCreate(application: Application, currentProcessName: String): Boolean {
        Log.i(TAG, "onApplicationCreate")
        // Each call replaces any earlier holder in the companion.
        instance = UiPluginSingle(application)
        instance.onApplicationCreate(application, currentProcessName)
        return super.onApplicationCreate(application, currentProcessName)
    }

    override fun onApplicationCreated(application: Application, currentProcessName: String) {
        // If onApplicationCreate has not run, reading the lateinit instance throws
        // UninitializedPropertyAccessException.
        instance.onApplicationCreated(application, currentProcessName)
        // 主题变更
        EventBus.getDefault().post(ThemeChangedEvent(BusinessContext.theme.getDefaultThemeColorName()))
        super.onApplicationCreated(application, currentProcessName)
    }

    // 监听配置变化事件
    override fun onConfigurationChanged(newConfig: Configuration) {
        ThemeManager.onConfigurationChanged(newConfig)
    }

    companion object {
        private const val TAG = "UiPlugin"
        lateinit var instance: UiPluginSingle
    }
}
