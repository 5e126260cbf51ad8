package com.talrira.feature.splash

import androidx.fragment.app.FragmentActivity
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.welcome.SplashConext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Spl02EnsurePermissionTest {

    class Host : FragmentActivity(), EnsurePermissionFragment.OnFragmentInteractionListener {
        var continued = 0
        override fun afterEnsurePermissions() { continued++ }
    }

    /** A build that asks for the phone state and storage (this one has both switches off). */
    object AskingBuild {
        @JvmField val usePhoneStatePermForcely = "true"
        @JvmField val useExtStoragePermForcely = "true"
    }

    @Test
    fun spl02_theSplashGoesOnOnlyOnceEveryPermissionIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        BuildConfigUtil.init(app, AskingBuild::class.java)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = EnsurePermissionFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(fragment, "EnsurePermissionFragment").commitNow()

        val asked = shadowOf(host).lastRequestedPermission
        assertEquals(SplashConext.instance.getEnsurePermissions(), asked.requestedPermissions.toList())
        assertEquals(0, host.continued)

        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertEquals(1, host.continued)
        // A later resume does not hand on a second time.
        fragment.onResume()
        assertEquals(1, host.continued)
        assertTrue(asked.requestedPermissions.contains(android.Manifest.permission.READ_PHONE_STATE))
    }
}
