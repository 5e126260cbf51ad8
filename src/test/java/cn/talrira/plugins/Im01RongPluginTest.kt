package cn.talrira.plugins

import com.talrira.app.bean.AppConfigInfo
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.rong.manager.SealAppContext
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Im01RongPluginTest {

    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendServer.start()
        // A fresh start: no IM session left from an earlier test of this JVM.
        RongIMClient.getInstance().logout()
        ImTestSupport.startApp(app, AppConfigInfo())
    }

    @After
    fun tearDown() = backend.close()

    companion object {
        /** The application is created once per JVM (its routes may be registered once). */
        var created = false
    }

    /** The plugin's start: application created, config loaded, then the user's login. */
    private fun startPluginAndLogin() {
        if (!created) {
            RongPlugin().onApplicationCreate(app)
            created = true
        }
        BusinessContext.onAppConfigInited(app)
        BusinessContext.userBehaviorListeners.forEach { it.onLogin(app, BusinessContext.user!!.userInfo!!) }
    }

    @Test
    fun im01_loginConnectsImWithTheTokenTheBackendIssued() {
        val login = ImTestSupport.login(backend, "zhangsan", "Passw0rd!")
        ImTestSupport.useLogin(backend, login)

        startPluginAndLogin()
        ImTestSupport.idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }

        assertSame(SealAppContext.mRongCloudInstance, BusinessContext.im)
        assertEquals(ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
        assertEquals(login.imid, RongIMClient.getInstance().currentUserId)
        assertEquals(backend.imToken(login.userId), com.talrira.im.ui.rong.manager.RongManager.INSTANCE.rongToken)
    }

    @Test
    fun im01_refusedTokenRequestShowsTheServerMessageAndDoesNotConnect() {
        val login = ImTestSupport.login(backend, "zhangsan", "Passw0rd!")
        // A session the server no longer knows: getToken.do answers 403 with no token.
        ImTestSupport.useLogin(backend, ImTestSupport.Login(login.userId, login.imid, "expired", login.name))

        startPluginAndLogin()
        ImTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertNotEquals(ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
    }
}
