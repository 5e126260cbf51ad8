package com.talrira.feature.theme.activity

import android.app.Activity
import android.view.ViewGroup
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.theme.ThemeContext
import com.talrira.feature.userinfo.model.User
import com.talrira.im.BuildConfig
import com.talrira.im.utils.AppUtils
import com.talrira.ui.HorListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.talrira.feature.theme.R

@RunWith(RobolectricTestRunner::class)
class Per19ThemeTest {
    /** A build with the theme setting on (the default build has it off). */
    object ThemeBuild {
        @JvmField val useTheme = "true"
        @JvmField val defaultThemeColor = BuildConfig.defaultThemeColor
    }

    @Test
    fun per19_userSignedInAfterTheStartChoosesFromTheBuildsColours() {
        val app = RuntimeEnvironment.getApplication()
        BuildConfigUtil.init(app, ThemeBuild::class.java)
        // The user signs in after the app started: the start stored no colours for them.
        AppUtils.saveUser(User().apply { userId = "u1001" })
        // The theme plugin's callback, set up by the start.
        val callback = ThemeContext.instance!!

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        caller.startThemeActivity()
        val screen = Robolectric.buildActivity(ThemeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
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
}
