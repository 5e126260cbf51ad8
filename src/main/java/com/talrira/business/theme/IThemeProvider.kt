/*
 * Declares looking up the theme colour for a Context and the default colour name.
 */
package com.talrira.business.theme

import android.content.Context

interface IThemeProvider {


    fun getThemeColor(mainActivity: Context): Int
    fun getDefaultThemeColorName(): String
}
