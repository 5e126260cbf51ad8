package com.talrira.feature.verifydevice

import androidx.fragment.app.FragmentActivity
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Before sign-in the splash refreshes the app config from the server, then hands on. */
@RunWith(RobolectricTestRunner::class)
class Spl04PreConfigTest {
    class Host : FragmentActivity(), PreConfigFragment.OnFragmentInteractionListener {
        var handedOn = 0
        override fun afterPreConfig() { handedOn++ }
    }

    @Test
    fun spl04_theConfigIsRefreshedBeforeTheSplashHandsOn() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            val host = Robolectric.buildActivity(Host::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(PreConfigFragment.newInstance(), "PreConfigFragment").commitNow()
            for (i in 0 until 600) {
                if (host.handedOn > 0) break
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            assertEquals(1, host.handedOn)
            assertEquals(3, AppConfigUtils.getAppConfigInfo(RuntimeEnvironment.getApplication()).password_gesture_max_error)
        }
    }
}
