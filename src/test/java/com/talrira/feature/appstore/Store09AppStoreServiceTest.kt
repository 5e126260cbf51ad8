/*
 * Reaches the app-store facade through BusinessContext.appstore and checks that it is an
 * AppStoreService. It then calls getAppDetail and openAppExtensionEntryAsync from one coroutine on
 * the main dispatcher. The coroutine records the detail's name and the exception from the unknown
 * entry in shared vars, which the test polls afterwards. The known entry must start
 * CordovaWebViewActivity on the application with the entry's address.
 */
package com.talrira.feature.appstore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.talrira.feature.appstore.plugin.AppStoreService
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.webview.CordovaWebViewActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app-store facade other modules get (bound by Hilt as IAppStoreProvider): an app's detail,
 * and an app's chat extension entry opened at the entry's address; an unknown entry is refused.
 */
@RunWith(RobolectricTestRunner::class)
class Store09AppStoreServiceTest {
    @Test
    fun store09_theFacadeGivesDetailsAndOpensExtensionEntries() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val app = RuntimeEnvironment.getApplication()
            // The facade other modules reach: what the Hilt module binds, AppStoreService.
            val service = BusinessContext.appstore!!
            assertTrue(service is AppStoreService)
            // A plain hosting activity is enough for the facade to launch from.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()

            var name: String? = null
            var refused: Exception? = null
            // The suspend calls need a coroutine, and Dispatchers.Main runs them on the main
            // looper that the waits drive.
            kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                name = service.getAppDetail("app02")?.name
                service.openAppExtensionEntryAsync(host, "app03", "e1", Bundle())
                try {
                    // Runs after the successful open, so an exception here belongs only to the
                    // unknown entry id.
                    service.openAppExtensionEntryAsync(host, "app03", "no-such-entry", Bundle())
                } catch (e: Exception) {
                    refused = e
                }
            }
            // refused is assigned last in the coroutine, so once it is set, name has already been
            // written and both open calls have returned.
            waitUntil("the facade's answers") { refused != null }
            assertEquals("报销", name)
            assertEquals("app app03 not exist", refused!!.message)

            var web: Intent? = null
            waitUntil("the web container") {
                // The start is recorded on the application rather than on host.
                web = shadowOf(app).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
            assertTrue(web!!.extras!!.keySet().any { web!!.extras!!.get(it).toString().startsWith("https://example.com/news/share.html") })
        }
    }
}
