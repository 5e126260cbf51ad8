/*
 * Syncs the work data, then starts the trampoline with only the app id app03 in its "appid" extra.
 * The trampoline must already be finishing when setup returns. It must also have started the web
 * container, which gets the news app's address in one of its extras.
 */
package com.talrira.feature.work

import android.content.Intent
import cn.talrira.feature.work.activity.WorkAppActivity
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.realm.WorkRealmUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A shortcut/widget start with a work app's id opens that app and closes the trampoline. */
@RunWith(RobolectricTestRunner::class)
class Work04WorkAppTrampolineTest {
    @Test
    fun work04_theTrampolineOpensTheWorkAppById() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            val app = RuntimeEnvironment.getApplication()
            // The user opens the work tab, which syncs the work data.
            openWorkTab()
            // The intent carries only the id, so app03 must be in the local store before the
            // trampoline starts.
            waitUntil("the work data") { runCatching { WorkRealmUtils.getWorkAppInfoByEntryId("app03") }.getOrNull() != null }

            val trampoline = Robolectric.buildActivity(WorkAppActivity::class.java,
                Intent(app, WorkAppActivity::class.java).putExtra("appid", "app03")).setup().get()
            // isFinishing right after setup shows the screen closed itself during create, start or
            // resume.
            assertTrue(trampoline.isFinishing)
            var web: Intent? = null
            waitUntil("the web container") {
                web = shadowOf(app).nextStartedActivity
                web != null
            }
            assertEquals(CordovaWebViewActivity::class.java.name, web!!.component!!.className)
            assertTrue(web!!.extras!!.keySet().any { web!!.extras!!.get(it).toString().startsWith("https://example.com/news/index.html") })
        }
    }
}
