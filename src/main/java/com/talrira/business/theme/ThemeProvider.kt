/*
 * Resolves the app's theme colour. It starts from the app_theme_color resource and, only when the
 * common callback reports that themes are used, replaces it with the colour named by the stored
 * theme_style preference. When no preference is stored, the default name from build config is used
 * instead.
 */
package com.talrira.business.theme

import android.content.Context
import cn.talrira.util.BuildConfigUtil
import com.talrira.common.CommonContext
import com.talrira.im.business.R
import com.talrira.image.ImageUtils

open class ThemeProvider : IThemeProvider {
    override fun getThemeColor(mainActivity: Context): Int {
        var color = ImageUtils.getColorById(mainActivity, R.color.app_theme_color)
        val callback = CommonContext.getComonCheckApiCallback()
        // When useTheme is false, the resource colour is returned unchanged.
        if (callback.useTheme()) {
            //设置
            val appPreferenceHelper = callback.getUserAppPreferenceHelper()
            // The stored name is passed straight to getColorByName, so a name the callback does
            // not recognise is not checked here.
            color =
                callback.getColorByName(appPreferenceHelper.getString("theme_style", getDefaultThemeColorName()))
        }


        return color
    }

    /**
     * Reads defaultThemeColor from build config, with "blue" as the fallback value.
     */
    override fun getDefaultThemeColorName(): String = BuildConfigUtil.getString("defaultThemeColor", "blue")


}
