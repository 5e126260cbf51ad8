package cn.talrira.eben.ui

import android.graphics.Bitmap
import android.view.View
import cn.talrira.eben.EBenSignContext
import cn.talrira.feature.signpad.ui.SignatureActivity
import cn.talrira.signpad.R
import com.facebook.soloader.SoLoader
import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.ebensign.SealEbenSignContext
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.signpad.SignPadConfig
import com.talrira.im.MyApplication2
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Signing with the e-Ben pen from the signature screen. The pen's pad (PennableLayout) stops at
 * loading the pen engine's native library, so the e-Ben screen is not created; its save hands the
 * exported PNG to the e-Ben context, which is driven from there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication2::class)
class Sign02EBenSignTest {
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
    fun sign02_penSignatureIsHandedToTheSignatureScreenAndUploaded() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
                .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"lisi","password":"Secret-42"}""")).build()).execute()
            val token = JsonParser.parseString(login.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
            AppUtils.saveTokenInfo(TokenInfo().apply { userToken = token; did = "sign02-device" })
            // What the start does on a pen device (EBenHandwritingEnabled).
            EBenSignContext.init(SealEbenSignContext())

            val screen = Robolectric.buildActivity(SignatureActivity::class.java).setup().get()
            val fragment = screen.supportFragmentManager.findFragmentById(R.id.fragment_signature) as cn.talrira.signpad.ui.SignatureFragment
            SignPadConfig().startEbenActivity(screen, fragment)
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(EBenSignActivity::class.java.name, intent.component!!.className)
            val pen = Robolectric.buildActivity(EBenSignActivity::class.java, intent).get()

            // The pad's export, as save() writes it.
            val png = File(pen.filesDir.apply { mkdirs() }, "pad_temp.png")
            png.outputStream().use { Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            EBenSignContext.config.saveSign(pen, png.path, EBenSignActivity.behavior)

            val shown = screen.findViewById<View>(R.id.signature)
            for (i in 0 until 600) {
                if (shown.visibility == View.VISIBLE) break
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            assertEquals(View.VISIBLE, shown.visibility)
            assertTrue(pen.isFinishing)
            val uploaded = backend.signature("u1002")
            assertNotNull(uploaded)
            assertTrue(uploaded!!.contentEquals(png.readBytes()))
        }
    }
}
