/*
 * Follows two entries of the debug menu. The device entry must open DeviceInfoActivity showing the
 * emulated device's maker, model and root status. The config entry must open ConfigInfoActivity,
 * whose own entries lead to the build info and package info screens. Each step reads the intent
 * the previous screen started and builds the next activity from it.
 */
package com.talrira.debug.ui

import android.os.Build
import android.view.View
import android.widget.TextView
import cn.talrira.debug.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Dbg02DeviceInfoTest {

    @Test
    fun dbg02_deviceEntryOfTheDebugMenuShowsTheDeviceState() {
        val menu = Robolectric.buildActivity(DebugMainActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.debugx_port_device).performClick()
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, intent.component?.className)

        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, intent).setup().get()
        // Build.MANUFACTURER and Build.MODEL come from the same emulated device, so the screen
        // must show them unchanged.
        assertEquals(Build.MANUFACTURER, info.findViewById<TextView>(R.id.debugx_device_factory).text.toString())
        assertEquals(Build.MODEL, info.findViewById<TextView>(R.id.debugx_device_model).text.toString())
        // The emulated device is not rooted.
        assertEquals(info.getString(R.string.debugx_status_no), info.findViewById<TextView>(R.id.debugx_device_root).text.toString())
    }

    @Test
    fun dbg02_configEntryLeadsToTheBuildAndPackageInfo() {
        val menu = Robolectric.buildActivity(DebugMainActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.debugx_port_config).performClick()
        // Building the config screen takes the menu's started intent off the queue, so the later
        // reads see only the intents that config starts.
        val config = Robolectric.buildActivity(ConfigInfoActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()

        config.findViewById<View>(R.id.debugx_config_build).performClick()
        assertEquals(BuildInfoActivity::class.java.name, shadowOf(config).nextStartedActivity.component?.className)
        // Each click is read right after it, so each nextStartedActivity belongs to the click just
        // before it.
        config.findViewById<View>(R.id.debugx_config_pack).performClick()
        assertEquals(PackageInfoActivity::class.java.name, shadowOf(config).nextStartedActivity.component?.className)
    }
}
