package com.talrira.im.crash

import android.app.Activity
import com.talrira.backend.BackendServer
import com.talrira.cycle.ActivityCycleManager
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A crash is kept on disk; the next main screen uploads it and the kept copy goes. */
@RunWith(RobolectricTestRunner::class)
class App10CrashUploadTest {
    @Test
    fun app10_aCaughtCrashIsUploadedWhenTheMainScreenOpens() {
        BackendServer.start().use { backend ->
            // The main screen opens for a signed-in user.
            BootedSignIn.signIn(backend)
            // The boot installed the handler in front of the previous one.
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            assertTrue(handler is CrashHandler)
            handler!!.uncaughtException(Thread.currentThread(), IllegalStateException("app10 crash"))
            val kept = File(CrashHandler.getInstance().crashBakPath)
            assertEquals(1, kept.listFiles()!!.size)

            ActivityCycleManager.onCreate(MainBaseActivity.CYCLE_GROUP, Robolectric.buildActivity(Activity::class.java).get(), null)
            for (i in 0 until 600) {
                if (!kept.exists()) break
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            assertEquals(1, backend.errorLogs().size)
            assertTrue(backend.errorLogs()[0].contains("app10 crash"))
            assertFalse(kept.exists())
        }
    }
}
