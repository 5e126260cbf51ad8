/*
 * Keeps the host's IThemeCallBack in a companion singleton set through init, and both reading and
 * saving the theme go through its preference helper.
 */
package com.talrira.feature.theme

import com.talrira.business.theme.ThemeChangedEvent

import org.greenrobot.eventbus.EventBus

interface ThemeContext {
    companion object {
        var instance: IThemeCallBack? =null
        fun init(config: IThemeCallBack) {
            instance = config
        }
        internal fun saveTheme(themeName:String) {
            instance?.userAppPreferenceHelper?.putString("theme_style",themeName)
            EventBus.getDefault().post(ThemeChangedEvent(themeName))
        }
        /**
         * Returns the saved name, else the host default, or null before init is called.
         */
        internal fun getThemeName() = instance?.userAppPreferenceHelper?.getString("theme_style", instance?.defaultThemeColorName)
    }
}
