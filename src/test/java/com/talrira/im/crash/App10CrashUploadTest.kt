package com.talrira.im.crash

import android.app.Activity
import com.facebook.soloader.SoLoader
import com.talrira.backend.BackendServer
import com.talrira.cycle.ActivityCycleManager
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.contact.SealContactContext
import com.talrira.im.MyApplication2
import com.talrira.im.model.TokenInfo
import com.talrira.im.ui.home.MainBaseActivity
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** A crash is kept on disk; the next main screen uploads it and the kept copy goes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication2::class)
class App10CrashUploadTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun noNativeLibraries() = SoLoader.setInTestMode()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun app10_aCaughtCrashIsUploadedWhenTheMainScreenOpens() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            // The main screen opens for a signed-in device.
            AppUtils.saveTokenInfo(TokenInfo().apply { userToken = "app10-token"; did = "app10-device" })
            // What the contacts plugin starts for a signed-in user (the main screen hosts the contacts tab).
            SealContactContext.init(RuntimeEnvironment.getApplication())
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
