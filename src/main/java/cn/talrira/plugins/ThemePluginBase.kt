/*
 * Base theme plugin that declares a dependency on the plugin named "UiPlugin". Before
 * configuration loads, it runs the base step and then installs SealThemeCallBackImpl into
 * ThemeContext.
 */
package cn.talrira.plugins

import android.app.Application

import com.talrira.cycle.PluginBase
import com.talrira.feature.theme.SealThemeCallBackImpl
import com.talrira.feature.theme.ThemeContext

open class ThemePluginBase : PluginBase() {

    override fun getDependencyNames(): List<String> {
        return listOf("UiPlugin")
    }

    override fun appInitBeforeConfig(application: Application) {
        super.appInitBeforeConfig(application)
        ThemeContext.init(SealThemeCallBackImpl())
    }

}
