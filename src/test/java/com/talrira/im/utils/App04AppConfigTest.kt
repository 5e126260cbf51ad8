/*
 * Checks that AppConfigUtils fetches the app config from a local BackendServer and keeps it, so
 * getAppConfigInfo still reads it after the server stops. A failed fetch reaches the caller
 * through onError. fetch turns the asynchronous callback into a list by polling until an answer
 * arrives. A second test hands dealAppConfigInfo an empty response and checks that the Realm is
 * not left inside a transaction.
 */
package com.talrira.im.utils

import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.callback.AppConfigCallBack
import com.talrira.im.callback.AppInitInfoResponse
import com.talrira.realm.AppRealmUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The app config is fetched from the server, stored for the environment and read back by every caller. */
@RunWith(RobolectricTestRunner::class)
class App04AppConfigTest {
    /**
     * Polls up to 600 times with 50 ms sleeps, about 30 s in all, idling the main looper each pass
     * so that posted callbacks run. On timeout it returns an empty list, which fails the equality
     * checks.
     */
    private fun fetch(): List<String> {
        val results = mutableListOf<String>()
        AppConfigUtils.getAppConfig(RuntimeEnvironment.getApplication(), object : AppConfigCallBack {
            override fun onSuccess(rest: String) { results += rest }
            override fun onError(err_msg: String) { results += err_msg }
        })
        for (i in 0 until 600) {
            if (results.isNotEmpty()) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return results
    }

    @Test
    fun app04_fetchedConfigIsStoredAndAServerErrorIsReported() {
        val app = RuntimeEnvironment.getApplication()
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            assertEquals(listOf("success"), fetch())
            // The seed's secret_config allows 3 wrong gestures.
            assertEquals(3, AppConfigUtils.getAppConfigInfo(app).password_gesture_max_error)
        }
        // The server is gone: the caller hears of the error and the stored config stays.
        assertEquals(listOf("error"), fetch())
        // The value is still 3 after the failed fetch, so an error leaves the stored config
        // untouched.
        assertEquals(3, AppConfigUtils.getAppConfigInfo(app).password_gesture_max_error)
    }

    @Test
    fun app04_aConfigWithoutDataLeavesNoTransactionOpen() {
        // runCatching swallows any exception, so the transaction check below runs even if the
        // empty response makes dealAppConfigInfo throw.
        runCatching { AppConfigUtils.dealAppConfigInfo(AppInitInfoResponse()) }

        assertFalse(AppRealmUtils.getInstance().getRealmNoCache(null).isInTransaction)
    }
}
