/*
 * Tests the scanner screens, with qrImage using ZXing to encode text into a 300 by 300 PNG so the
 * album path has a real code to read. One test picks that image and expects the decoded text back
 * in the qr_scan_result extra before the screen finishes. Another checks that
 * CustomCaptureActivity2.start launches for a result under its request code. A third signs in on
 * an EPASS login screen first, so a scanned login code is confirmed by a toast instead of opening
 * SingleTextAcitivity. The last taps the light button twice and expects the flashlight off.
 */
package com.talrira.plugins.scancode.zxing.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.talrira.feature.plugins.R
import android.widget.EditText
import com.bamboocloud.epass.EPassServer
import com.talrira.backend.BackendServer
import com.talrira.feature.login.Log07BambooCloudSmsLoginTest
import com.talrira.plugins.scancode.zxing.camera.FlashlightManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** TOOL-01: a caller that asked for a result gets the text of the code the user picked from the album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Tool01ScannerTest {

    private fun qrImage(text: String): File {
        // Each cell of the matrix that reads true is drawn as a black pixel and the rest as white.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        // The fixed file name means each call overwrites the image from the call before.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "code.png")
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun tool01_albumCodeIsHandedBackToTheCaller() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CustomCaptureActivity::class.java)
            .putExtra("scanType", "qrCode").putExtra("needResult", true)
        val scanner = Robolectric.buildActivity(CustomCaptureActivity::class.java, intent).setup().get()

        // The more button starts the album chooser for a result, which lets receiveResult feed the
        // picked image back in.
        scanner.findViewById<View>(R.id.scanner_toolbar_more).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        // The result data is the file URI of a freshly encoded image holding EMP-7.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(qrImage("EMP-7"))))

        // The picked image is decoded on a worker thread.
        val deadline = System.currentTimeMillis() + 30_000
        // The loop sleeps without idling the looper because the decode runs on a worker thread. It
        // gives up after 30 s and leaves the asserts to fail.
        while (shadowOf(scanner).resultCode != Activity.RESULT_OK && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("EMP-7", shadowOf(scanner).resultIntent.getStringExtra("qr_scan_result"))
        waitFor { scanner.isFinishing }
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun tool01_aScanTypeStartIsStartedForItsResult() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomCaptureActivity2.start(caller, "qrCode")

        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals("qrCode", started.intent.getStringExtra("scanType"))
        // This request code is what lets the caller pick out the scan result when it comes back.
        assertEquals(CustomCaptureActivity2.REQUEST_CODE_CUSTOM_CAPTURE, started.requestCode)
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun tool01_anEpassCodeConfirmsTheWebLoginInsteadOfOpeningTheText() = BackendServer.start().use { backend ->
        // The user signs in on the login screen of a build with EPASS on: the device is signed in to EPASS.
        val login = Log07BambooCloudSmsLoginTest.epassLoginScreen(backend)
        login.findViewById<EditText>(com.talrira.feature.login.R.id.user_name).setText("zhangsan")
        login.findViewById<EditText>(com.talrira.feature.login.R.id.password).setText("Epass#2026")
        login.findViewById<View>(com.talrira.feature.login.R.id.submit).performClick()
        // Each pass idles the main looper so the sign-in callbacks can run and finish the login
        // screen.
        waitFor { ShadowLooper.idleMainLooper(); login.isFinishing }
        // A web login shows its QR code.
        val code = EPassServer.get().newQrCode()

        // The scanner is started with no extras, so it handles the code itself instead of
        // returning it.
        val scanner = Robolectric.buildActivity(CustomCaptureActivity::class.java).setup().get()
        scanner.findViewById<View>(R.id.scanner_toolbar_more).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(qrImage(code))))

        // Idles the looper on every check, since the confirmation is shown on the main thread.
        waitFor { ShadowLooper.idleMainLooper(); ShadowToast.showedToast("二维码认证成功") }
        assertTrue(ShadowToast.showedToast("二维码认证成功"))
        // The code is not opened as text.
        assertTrue(generateSequence { shadowOf(scanner).nextStartedActivity }.none { it.component?.className == SingleTextAcitivity::class.java.name })
    }

    @Test
    fun tool01_secondLightTapTurnsTheFlashlightOff() {
        val scanner = Robolectric.buildActivity(CustomCaptureActivity::class.java).setup().get()
        val light = scanner.findViewById<View>(R.id.btn_light)
        light.performClick()
        // Two taps must toggle the light on and then off again. FlashlightManager.isEnabled reads
        // its state rather than the button's.
        light.performClick()

        assertFalse(FlashlightManager.isEnabled())
    }

    /**
     * Unlike the other waits in these tests, this one never idles the looper itself. Callers that
     * need main-thread work put ShadowLooper.idleMainLooper inside the condition.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    }
}
