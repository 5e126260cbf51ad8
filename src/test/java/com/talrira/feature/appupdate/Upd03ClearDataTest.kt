package com.talrira.feature.appupdate

import cn.talrira.feature.appupdate.ClearDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Upd03ClearDataTest {

    @Test
    fun upd03_firstStartAfterUpgradeWipesDataOnceAndRecordsTheVersion() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(AppUpdateContext2.needClearData(app))

        AppUpdateContext2.showClearDataActivity(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ClearDataActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(ClearDataActivity::class.java, started).setup()

        assertFalse(AppUpdateContext2.needClearData(app))
    }
}
