/*
 * Tests the About screen reached from the settings tab: its version text, the seven-tap entry to
 * the developer page, the title bar's Back button and the permission pages behind it. The Before
 * step opens the settings tab and taps the about row, so each test starts on a new AboutActivity.
 * Each test then drives clicks and reads the activities Robolectric records as started.
 */
package com.talrira.feature.personal.ui

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.talrira.develop.DevelopActivity
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Per14AboutTest {
    private lateinit var about: AboutActivity

    @Before fun start() {
        SettingsTab.open()
        about = SettingsTab.tap(R.id.about)
    }

    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per14_showsTheVersionAndSevenTitleTapsOpenTheDeveloperPage() {
        // The expected text is the versionName from the package info rather than a fixed string.
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        assertEquals(version, about.findViewById<TextView>(R.id.current_version).text.toString())
        // Six taps must start nothing and the seventh starts the developer page, so the threshold
        // is exactly seven.
        repeat(6) { about.mHeadTitleView!!.performClick() }
        assertNull(shadowOf(about).nextStartedActivity)
        about.mHeadTitleView!!.performClick()
        assertEquals(DevelopActivity::class.java.name, shadowOf(about).nextStartedActivity.component?.className)
    }

    @Test
    fun per14_theTitleBarsBackButtonClosesTheScreen() {
        // A touch at Back's centre, through the window, as a finger on a phone gives it.
        val back = about.findViewById<View>(R.id.btn_left)
        // A zero size would put the touch on the view's corner, so the laid-out size is checked
        // first.
        assertTrue(back.width > 0 && back.height > 0)
        val at = IntArray(2).also { back.getLocationInWindow(it) }
        // For example, a Back view at window x 0 that is 144 pixels wide gets x = 72.
        val x = at[0] + back.width / 2f
        val y = at[1] + back.height / 2f
        val t = SystemClock.uptimeMillis()
        // Both events share the down time t, and the up event is stamped 50 ms later, like a short
        // tap.
        about.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        about.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Runs the posted click so finish has been called before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertTrue(about.isFinishing)
    }

    @Test
    fun per17_permissionPageAsksForTheCameraThenOpensTheAppsSettings() {
        about.findViewById<View>(R.id.permissions_explain).performClick()
        val explain = Robolectric.buildActivity(PermissionsExplainActivity::class.java,
            shadowOf(about).nextStartedActivity).setup().get()
        explain.findViewById<View>(R.id.permissions_open).performClick()
        val openIntent = shadowOf(explain).nextStartedActivity
        val page = Robolectric.buildActivity(PermissionsOpenActivity::class.java, openIntent).setup().get()
        // Before any grant, the camera row reads as not open.
        assertEquals(page.getString(R.string.personal_permission_open_not_open),
            page.findViewById<TextView>(R.id.camera_status).text.toString())

        page.findViewById<View>(R.id.cameraRl).performClick()
        // Clicking the row while the permission is not granted requests just the camera
        // permission.
        assertEquals(listOf(Manifest.permission.CAMERA),
            shadowOf(page).lastRequestedPermission.requestedPermissions.toList())

        // The grant is made on the application, and a new page is built from the same intent, so
        // that page reads the granted state when it is created.
        shadowOf(about.application).grantPermissions(Manifest.permission.CAMERA)
        val granted = Robolectric.buildActivity(PermissionsOpenActivity::class.java, openIntent).setup().get()
        assertEquals(granted.getString(R.string.personal_permission_open_open),
            granted.findViewById<TextView>(R.id.camera_status).text.toString())
        granted.findViewById<View>(R.id.cameraRl).performClick()
        val settings = shadowOf(granted).nextStartedActivity
        // Once granted, the row opens the system's app details screen for this package instead of
        // asking again.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + granted.packageName, settings.data.toString())
    }
}
