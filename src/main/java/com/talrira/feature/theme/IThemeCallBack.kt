/*
 * Declares what the theme feature needs from its host: colour lookup, theme names, colour list and
 * preference storage.
 */
package com.talrira.feature.theme

import com.talrira.common.preference.UserAppPreferenceHelper

interface IThemeCallBack {

    public fun getColor(color:String):Int

    val defaultThemeColorName:String

    val themeColor:List<String>?

    fun getThemeColorName(color:String): String

    val userAppPreferenceHelper:UserAppPreferenceHelper?
}
