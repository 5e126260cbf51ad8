package com.talrira.feature.appupdate

import android.Manifest
import cn.talrira.feature.appupdate.ClearDataActivity
import cn.talrira.util.BuildConfigUtil
import com.talrira.im.BuildConfig
import com.talrira.im.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Upd03ClearDataTest {
    /** A build that wipes the data on the first start after an upgrade. */
    object ClearDataBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val useAppUpdateClearData = "true"
    }

    @Test
    fun upd03_firstStartAfterUpgradeWipesDataOnceAndRecordsTheVersion() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(AppUpdateContext2.needClearData(app))
        // The splash refuses the signing certificate first, before it shows its layout; brought back, it shows it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().resume().get()

        // Behind the signature check: the step the permission screen hands on to.
        BuildConfigUtil.init(app, ClearDataBuild::class.java)
        splash.afterEnsurePermissions()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ClearDataActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(ClearDataActivity::class.java, started).setup()

        assertFalse(AppUpdateContext2.needClearData(app))
    }
}
