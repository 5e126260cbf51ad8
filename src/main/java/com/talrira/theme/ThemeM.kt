/*
 * Resolves the app theme and its accent colour from the user's preferences. The style name stored
 * under "theme_style" picks a style resource in getTheme. The colour list stored under
 * "theme_color" maps style names to colour strings, which getColorByName reads and themeColor
 * parses. Both fall back to build defaults when nothing is stored, and setThemeStyle paints a view
 * with that colour.
 */
package com.talrira.theme

import android.graphics.Color
import android.view.View
import cn.talrira.util.BuildConfigUtil
import com.talrira.color.ColorUtils
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider
import com.talrira.im.R
import com.talrira.im.ui.home.useUi3
import com.talrira.im.utils.AppUtils
import com.talrira.image.ImageUtils

object ThemeM {

    private val defaultThemeColor: String =
        BuildConfigUtil.getString("defaultThemeColor", if (useUi3()) "ui3_blue" else "").trim()

    private val userAppPreferenceHelper = UserAppPreferenceHelper(object : UserIdProvider() {
        override val userId: String get() {
            // Every preference read or write goes through this id, so a user with a null userId
            // makes the !! throw.
            return AppUtils.getUser().userId!!
        }
    })

    @JvmStatic
    fun saveThemeColor(colors: Array<String>) {
        // Stored as a set, so duplicates collapse and order is not kept.
        userAppPreferenceHelper.putStringSet("theme_color", HashSet(listOf(*colors)))

    }

    /** The build's theme colours (what the start saves when useTheme is on), for a user who has none saved. */
    private fun getDefaultThemeColor(): MutableSet<String> {
        return HashSet(listOf(*ColorUtils.getStringArray(BuildConfigUtil.application, R.array.theme_color)))
    }

    private fun getThemeColorList(): MutableList<String?> {
        return userAppPreferenceHelper.getStringSet("theme_color", getDefaultThemeColor()).orEmpty().toMutableList()
    }

    @JvmStatic
    val theme: Int
        get() = getTheme(userAppPreferenceHelper.getString("theme_style", defaultThemeColor))

    private fun getTheme(color: String?): Int {
        var c = color
        // Keeps the part before the first dash, e.g. "red-#FF0000" becomes "red"; names without a
        // dash pass through unchanged.
        if (c?.contains("-") == true) {
            c = c.substring(0, c.indexOf("-"))
        }
        return when (c) {
            "blue" -> cn.rongcloud.rce.R.style.AppThemeNoActionBar_blue
            "purple" -> cn.rongcloud.rce.R.style.AppThemeNoActionBar_purple
            "green" -> cn.rongcloud.rce.R.style.AppThemeNoActionBar_green
            "red" -> cn.rongcloud.rce.R.style.AppThemeNoActionBar_red
            "orange" -> cn.rongcloud.rce.R.style.AppThemeNoActionBar_orange
            "ui3_blue" -> R.style.AppThemeNoActionBar_ui3_blue
            "ui3_red" -> R.style.AppThemeNoActionBar_ui3_red
            "ui3_deepblue" -> R.style.AppThemeNoActionBar_ui3_deepblue
            else -> cn.rongcloud.rce.R.style.AppThemeNoActionBar
        }
    }

    /**
     * 根据颜色名称 从用户设置的主题颜色列表中获取颜色值，找不到时取列表第一项
     */
    @JvmStatic
    fun getColorByName(color: String?): String? {
        val themeColorList = getThemeColorList()
        var match: String? = null

        for (c in themeColorList) {
            // Matches by containment and takes the first entry in the set's iteration order, so a
            // name that is part of a longer name can match the longer entry.
            if (c!!.contains(color!!)) {
                // With no dash, indexOf gives -1, so the whole entry is returned.
                match = c.substring(c.indexOf("-") + 1) // 获取颜色
                break
            }
        }
        if (match == null) {
            val firstColor = themeColorList[0]
            match = firstColor!!.substring(firstColor.indexOf("-") + 1)
        }
        return match
    }

    @JvmStatic
    val themeColor: Int
        get() = Color.parseColor(
            getColorByName(
                userAppPreferenceHelper.getString(
                    "theme_style",
                    defaultThemeColor
                )
            )
        )

    val themeColorType: String
        get() {
            // Returns the raw stored name with any dash suffix included, unlike getTheme, which
            // strips it.
            return userAppPreferenceHelper.getString("theme_style", defaultThemeColor)
                ?: defaultThemeColor
        }

    @JvmStatic
    fun setThemeStyle(view: View?) {
        // Does nothing when theming is off, leaving the view's background unchanged.
        if (AppUtils.useTheme() && view != null) {
            view.background = ImageUtils.getImageBackground(16, themeColor)
        }
    }
}
