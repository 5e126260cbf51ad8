package com.talrira.feature.splash

import android.view.ViewGroup
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Spl02EnsurePermissionTest {

    /** A build that asks for the phone state and storage (this one has both switches off). */
    object AskingBuild {
        @JvmField val usePhoneStatePermForcely = "true"
        @JvmField val useExtStoragePermForcely = "true"
    }

    @Test
    fun spl02_theSplashGoesOnOnlyOnceEveryPermissionIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        // The splash refuses the signing certificate first; the permission step runs behind that check.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        BuildConfigUtil.init(app, AskingBuild::class.java)
        val fragment = EnsurePermissionFragment.newInstance()
        splash.supportFragmentManager.beginTransaction().add(fragment, "EnsurePermissionFragment").commitNow()

        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(SplashConext.instance.getEnsurePermissions(), asked.requestedPermissions.toList())
        assertTrue(asked.requestedPermissions.contains(android.Manifest.permission.READ_PHONE_STATE))
        assertNull(splash.supportFragmentManager.findFragmentByTag("PreConfigFragment"))

        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        splash.supportFragmentManager.executePendingTransactions()
        // The splash went on to its next step, the config check.
        assertNotNull(splash.supportFragmentManager.findFragmentByTag("PreConfigFragment"))
    }

    @Test
    fun spl02_aPermissionDialogLeavesTheSplashLayoutAsItWas() {
        // The splash refuses the signing certificate first, before it shows its layout; brought back, it shows it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().resume()
        val container = splash.get().findViewById<ViewGroup>(R.id.splash_root).parent as ViewGroup
        // A permission dialog pauses the splash and hands back to it.
        splash.pause().resume()
        assertEquals(1, (0 until container.childCount).count { container.getChildAt(it).id == R.id.splash_root })
    }
}
