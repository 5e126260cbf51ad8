/*
 * Checks the HMS push pieces at sign-in. The application is a registered login listener whose
 * onLogin returns true for the signed-in user, and the declared message service resolves but
 * returns no binder. A backend is started once for the class, before the app boots, and is closed
 * after the test.
 */
package com.talrira.feature.push.huawei

import android.content.Intent
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.im.MyApplication2
import com.talrira.im.ui.home.BootedSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** HMS push as the first commit has it: the sign-in runs the (empty) connect, and the declared service refuses binding. */
@RunWith(RobolectricTestRunner::class)
class Push02HmsServiceTest {
    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun boot() {
            // Started in BeforeClass so the backend exists before the application is created.
            backend = BootedSignIn.startBeforeBoot()
        }
    }

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun push02_signInRunsTheHmsInitAndTheDeclaredServiceRefusesABind() {
        val app = RuntimeEnvironment.getApplication() as MyApplication2
        // The app's own login listener (which calls MHmsConnectHelper.doInit) runs with the sign-in.
        assertTrue(BusinessContext.userBehaviorListeners.contains(app))
        BootedSignIn.signIn(backend)
        // Calls the listener directly with the signed-in user; user and userInfo are read with !!,
        // so they must be set by signIn.
        assertTrue(app.onLogin(app, BusinessContext.user!!.userInfo!!))

        val intent = Intent().setClassName(app, MHmsMessageService::class.java.name)
        // resolveService finding the class shows that the service is declared for the app.
        assertEquals(MHmsMessageService::class.java.name, app.packageManager.resolveService(intent, 0)!!.serviceInfo.name)
        val service = Robolectric.buildService(MHmsMessageService::class.java, intent).create().get()
        // A null binder means no client can bind to the service.
        assertNull(service.onBind(intent))
    }
}
