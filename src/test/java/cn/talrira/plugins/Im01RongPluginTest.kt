/*
 * Tests IM connection at login against a test backend. setUp starts the backend, logs out any IM
 * session left by an earlier test in the same JVM, and starts the app on that server. One test
 * logs in and checks the connection, the shared IM instance and the stored token. The other
 * replays a saved user with a stale token and checks that the server's message is shown as a toast
 * and that IM stays disconnected. The backend is closed after each test.
 */
package cn.talrira.plugins

import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.userinfo.model.User
import com.talrira.im.model.TokenInfo
import com.talrira.im.testsupport.ImTestSupport
import com.talrira.im.ui.rong.manager.SealAppContext
import com.talrira.im.utils.AppUtils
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

    /**
     * Assigned in setUp before each test and closed in tearDown.
     */
    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = ImTestSupport.startBackend()
        // A fresh start: no IM session left from an earlier test of this JVM.
        RongIMClient.getInstance().logout()
        // The server setting (the start has run the app's config step, RongPlugin.onAppConfigInited).
        ImTestSupport.startApp(app, backend)
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun im01_loginConnectsImWithTheTokenTheBackendIssued() {
        ImTestSupport.useLogin(backend, "zhangsan", "Passw0rd!")
        // Connecting is asynchronous, so the test waits for the CONNECTED status.
        ImTestSupport.idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }

        // assertSame checks identity: the business layer holds the very same instance, not an
        // equal copy.
        assertSame(SealAppContext.mRongCloudInstance, BusinessContext.im)
        assertEquals(ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
        assertEquals("im_u1001", RongIMClient.getInstance().currentUserId)
        // The token kept by RongManager must equal the one the backend issues for u1001.
        assertEquals(backend.imToken("u1001"), com.talrira.im.ui.rong.manager.RongManager.INSTANCE.rongToken)
    }

    @Test
    fun im01_refusedTokenRequestShowsTheServerMessageAndDoesNotConnect() {
        // A session the server no longer knows: the app kept a token the server has dropped, so
        // getToken.do answers 403 with no token.
        AppUtils.saveUser(User().apply { userId = "u1001"; userName = "zhangsan"; imid = "im_u1001" })
        // The token stored is one the server does not accept, so the token request fails.
        AppUtils.saveTokenInfo(TokenInfo().apply { uid = "u1001"; userToken = "expired"; did = "main-device" })
        // Calls onLogin directly with the saved user info, skipping the login screen.
        BusinessContext.user!!.onLogin(app, BusinessContext.user!!.userInfo!!)
        // Waits for any toast, then checks its text below.
        ImTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        // Checked as not CONNECTED, so any other status passes.
        assertNotEquals(ConnectionStatus.CONNECTED, RongIMClient.getInstance().currentConnectionStatus)
    }
}
