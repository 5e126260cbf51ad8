package com.talrira.feature.splash

import android.content.Context
import android.content.Intent
import com.talrira.dexload.DexLoadUtil
import com.talrira.dexload.PreLoadDexActivity
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.MyApplication
import com.talrira.im.MyApplication2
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
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference

/**
 * First start: the boot marks the launch, the splash takes the normal path (no pre-load pending),
 * and the pre-load handshake (daemon thread -> PreLoadDexActivity -> Messenger reply) releases lockWait.
 */
@RunWith(RobolectricTestRunner::class)
class Spl09DexPreloadTest {
    @Test
    fun spl09_firstStartIsMarkedAndThePreloadReplyReleasesTheWaitingStart() {
        val app = RuntimeEnvironment.getApplication() as MyApplication2
        // attachBaseContext in the main process: a first open (so a pre-Lollipop start would wait) and a restart mark.
        assertTrue(SplashConext.instance.getIsAppFirstOpen())
        assertTrue(app.needWait())
        assertTrue(DexLoadUtil.getInstance().getIsAppRestartOnce(WeakReference(app)))

        // No pre-load pending: the splash runs its own checks (the signature check stays in force).
        assertFalse(SplashConext.instance.getIfNeedDexPreload(WeakReference(app)))
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        assertEquals("签名证书异常", ShadowToast.getTextOfLatestToast())

        // The handshake as the pre-Lollipop first start runs it: the start waits on MyApplication.lock ...
        val waiter = Thread { app.lockWait() }.apply { isDaemon = true; start() }
        while (waiter.state != Thread.State.WAITING) Thread.sleep(10)
        val daemon = MyApplication.DexInstallDeamonThread(app).apply { start() }
        var started: Intent? = null
        for (i in 0 until 600) {
            started = shadowOf(app).nextStartedActivity
            if (started != null) break
            Thread.sleep(50)
        }
        assertEquals(PreLoadDexActivity::class.java.name, started!!.component!!.className)
        assertTrue(waiter.isAlive)
        // ... until the pre-load screen, started with the daemon's Messenger, records the pre-load and replies.
        val preload = Robolectric.buildActivity(PreLoadDexActivity::class.java, started).setup().get()
        assertTrue(preload.isFinishing)
        assertTrue(app.getSharedPreferences("dex_load", Context.MODE_PRIVATE).getBoolean("preload_status", false))
        waiter.join(30_000)
        assertFalse(waiter.isAlive)
        daemon.exit()
        ShadowLooper.idleMainLooper()
    }
}
