package cn.talrira.eben.ui

import android.graphics.Bitmap
import android.view.View
import cn.talrira.eben.EBenSignContext
import cn.talrira.feature.signpad.ui.SignatureActivity
import cn.talrira.signpad.R
import cn.talrira.util.BuildConfigUtil
import com.talrira.backend.BackendServer
import com.talrira.feature.ebensign.SealEbenSignContext
import com.talrira.feature.signpad.SignPadConfig
import com.talrira.im.BuildConfig
import com.talrira.im.ui.home.BootedSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Signing with the e-Ben pen from the signature screen. The pen's pad (PennableLayout) stops at
 * loading the pen engine's native library, so the e-Ben screen is not created; its save hands the
 * exported PNG to the e-Ben context, which is driven from there.
 */
@RunWith(RobolectricTestRunner::class)
class Sign02EBenSignTest {
    /** A build for pen devices. */
    object EBenBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val EBenHandwritingEnabled = "true"
    }

    @Test
    fun sign02_penSignatureIsHandedToTheSignatureScreenAndUploaded() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend, "lisi", "Secret-42")
            BuildConfigUtil.init(RuntimeEnvironment.getApplication(), EBenBuild::class.java)
            // What the start does with EBenHandwritingEnabled on.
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
