package com.talrira.feature.theme.activity

import android.app.Activity
import android.view.ViewGroup
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.theme.SealThemeCallBackImpl
import com.talrira.feature.theme.ThemeContext
import com.talrira.feature.userinfo.model.User
import com.talrira.im.BuildConfig
import com.talrira.im.utils.AppUtils
import com.talrira.theme.ThemeM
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
    @Test
    fun per19_chosenThemeColourIsSavedForTheUser() {
        val app = RuntimeEnvironment.getApplication()
        BuildConfigUtil.init(app, BuildConfig::class.java)
        com.talrira.common.preference.PreferenceHelper.init(app)
        AppUtils.init(app, BuildConfig::class.java)
        AppUtils.saveUser(User().apply { userId = "u1001" })
        // What the Application's start does: the colours on offer, then the theme plugin's callback.
        ThemeM.saveThemeColor(app.resources.getStringArray(com.talrira.im.R.array.theme_color))
        val callback = SealThemeCallBackImpl()
        ThemeContext.init(callback)

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        caller.startThemeActivity()
        val screen = Robolectric.buildActivity(ThemeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val menu = screen.findViewById<HorListView>(R.id.theme_bottom_menu)
        val colours = menu.getChildAt(0) as ViewGroup
        assertEquals(5, colours.childCount)
        val chosen = callback.themeColor!![2]
        colours.getChildAt(2).performClick()
        screen.btn_right!!.performClick()

        assertTrue(screen.isFinishing)
        assertEquals(chosen, callback.userAppPreferenceHelper.getString("theme_style", ""))
    }
}
