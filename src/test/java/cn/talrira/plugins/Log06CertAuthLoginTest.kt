package cn.talrira.plugins

import android.widget.EditText
import cn.talrira.util.BuildConfigUtil
import com.koal.ca.KoalCertStore
import com.talrira.backend.BackendServer
import com.talrira.feature.login.LoginActivity
import com.talrira.feature.login.R
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Cert auth after login on: an OA user's first password sign-in gets a certificate under the password as PIN, then enters main. */
@RunWith(RobolectricTestRunner::class)
class Log06CertAuthLoginTest {
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun log06_oaUserSignInIssuesCertificateAndOpensMain() {
        backend = CertAuthEnv.start()
        val login = CertAuthEnv.submit("zhangsan", "Passw0rd!")
        BootedSignIn.waitFor { login.isFinishing }

        val cert = KoalCertStore.verifyPin("zhangsan", "Passw0rd!")
        assertEquals("CN=zhangsan", cert.subject)
        assertTrue(AppUtils.isLogged())
        assertEquals(MainActivity2::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }
}

/** The booted app against a backend whose zhangsan is an OA user, with the build's cert-auth switches on. */
object CertAuthEnv {
    /** The build switches KoalCAPlugin reads (the rest of BuildConfig falls back to its callers' defaults). */
    object Build {
        @JvmField val J_ECODE = "app"
        @JvmField val loginButtonColor = "#2A90F4"
        @JvmField val loginButtonTextColor = "#FFFFFF"
        @JvmField val useKoalCA = "true"
        @JvmField val certAuthAfterLogin = "true"
        @JvmField val issueAuthAfterLogin = "true"
        @JvmField val useEmpPwdAsPin = "true"
    }

    fun start(): BackendServer {
        val seed = com.google.gson.JsonParser.parseString(java.io.File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        seed.getAsJsonArray("users")[0].asJsonObject.addProperty("oaUser", true)
        val file = java.io.File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        val backend = BackendServer.start(file, 0)
        AppUtils.saveEnterConfig(com.talrira.im.utils.JSONUtils.fromJsonString(backend.enterConfigJson(), com.talrira.feature.personal.api.EnterConfig::class.java))
        AppUtils.Enterinit()
        BuildConfigUtil.init(RuntimeEnvironment.getApplication(), Build::class.java)
        return backend
    }

    /** Types the account and password on the login screen and taps sign-in. */
    fun submit(user: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText(user)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<android.view.View>(R.id.submit).performClick()
        return login
    }
}
