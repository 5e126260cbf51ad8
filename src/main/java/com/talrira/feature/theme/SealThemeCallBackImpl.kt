/*
 * Supplies the theme module with colour parsing, the default theme name and the user's theme
 * colours. The colour list is read from this user's preferences, with the theme_color array as the
 * default.
 */
package com.talrira.feature.theme

import android.graphics.Color
import cn.talrira.util.BuildConfigUtil
import com.talrira.color.ColorUtils
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider
import com.talrira.im.utils.AppUtils

/**
 * 主题模块回调：颜色值、默认主题名、用户可选的主题颜色列表（"名称-颜色值"）
 */
class SealThemeCallBackImpl : IThemeCallBack {

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    override fun getColor(color: String): Int {
        return Color.parseColor(color)
    }

    override val defaultThemeColorName: String
        get() = BuildConfigUtil.getString("defaultThemeColor", "").trim()

    override val themeColor: List<String>?
        get() = userAppPreferenceHelper.getStringSet("theme_color", HashSet(listOf(*ColorUtils.getStringArray(BuildConfigUtil.application, R.array.theme_color))))?.toList()

    /**
     * "blue-#1E88E5" 取 "blue"；没有 "-" 时整串就是名称
     */
    override fun getThemeColorName(color: String): String {
        return color.substringBefore("-")
    }

    /**
     * The user id is read on each access and must be non-null, so this needs a signed-in user.
     */
    override val userAppPreferenceHelper: UserAppPreferenceHelper = UserAppPreferenceHelper(object : UserIdProvider() {
        override val userId: String
            get() = AppUtils.getUser().userId!!
    })
}
