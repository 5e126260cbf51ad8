package com.talrira.feature.theme.activity

import android.view.View
import android.view.ViewGroup
import com.talrira.feature.theme.ThemeContext
import com.talrira.im.BuildConfig
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.ChosenBuild
import com.talrira.testenv.SettingsTab
import com.talrira.ui.HorListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import com.talrira.feature.theme.R

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per19ThemeTest {
    /** A build with the theme setting on (the default build has it off). */
    object ThemeBuild {
        @JvmField val useTheme = "true"
        @JvmField val defaultThemeColor = BuildConfig.defaultThemeColor
    }

    @After fun stop() = BackendEnv.backend.close()

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun per19_userSignedInAfterTheStartChoosesFromTheBuildsColours() {
        ChosenBuild.beforeStart = ThemeBuild::class.java
        // The user signs in after the app started (the start stored no colours for them); the server lets users change the skin.
        SettingsTab.open { it.getAsJsonObject("function_list").addProperty("change_skin", true) }
        // The theme plugin's callback, set up by the start.
        val callback = ThemeContext.instance!!

        val screen = SettingsTab.tap<ThemeActivity>(com.talrira.feature.personal.R.id.app_theme)
        val menu = screen.findViewById<HorListView>(R.id.theme_bottom_menu)
        val colours = menu.getChildAt(0) as ViewGroup
        assertEquals(5, colours.childCount)
        val chosen = callback.themeColor!![2]
        colours.getChildAt(2).performClick()
        assertTrue(screen.btn_right!!.isShown)
        screen.btn_right!!.performClick()

        assertTrue(screen.isFinishing)
        assertEquals(chosen, callback.userAppPreferenceHelper!!.getString("theme_style", ""))
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun per19_tappingTheColourSwatchItselfChoosesThatColour() {
        ChosenBuild.beforeStart = ThemeBuild::class.java
        SettingsTab.open { it.getAsJsonObject("function_list").addProperty("change_skin", true) }
        val callback = ThemeContext.instance!!

        val screen = SettingsTab.tap<ThemeActivity>(com.talrira.feature.personal.R.id.app_theme)
        val colours = screen.findViewById<HorListView>(R.id.theme_bottom_menu).getChildAt(0) as ViewGroup
        val chosen = callback.themeColor!![2]
        // The tap lands on the coloured swatch inside the cell, not on the cell around it.
        colours.getChildAt(2).findViewById<View>(R.id.theme_style).performClick()
        screen.btn_right!!.performClick()

        assertEquals(chosen, callback.userAppPreferenceHelper!!.getString("theme_style", ""))
    }
}
