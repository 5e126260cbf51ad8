/*
 * Draws a QR code into a PNG in the app's cache folder and passes its path to
 * CustomCaptureActivity.scanningImage. One test expects the encoded text back from a picture of a
 * code; the other expects null from a plain white picture.
 */
package com.talrira.plugins.scancode.zxing.activity

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** WEB-06 scanQRCode: the scanner reads a QR code from an image the user picks from the gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Web06ScanCodeTest {

    /**
     * Returns the absolute path of a 300×300 white PNG. With non-null text, ZXing encodes it at
     * the same 300×300 size, so matrix x and y map one to one onto pixels, and each set module is
     * painted black.
     */
    private fun imageFile(name: String, text: String?): String {
        val size = 300
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            for (x in 0 until size) for (y in 0 until size) {
                if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK)
            }
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        // PNG is lossless, so the decoder sees exactly the painted pixels. use closes the stream
        // before the path is handed out.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    @Test
    fun web06_pickedQrImageGivesItsText() {
        val scanner = CustomCaptureActivity()
        val result = scanner.scanningImage(imageFile("qr.png", "https://intranet.example/page?id=7"))
        assertEquals("https://intranet.example/page?id=7", result?.text)
    }

    @Test
    fun web06_imageWithoutCodeGivesNoResult() {
        // With null text the picture stays all white, so there is no code to find and
        // scanningImage must return null.
        assertNull(CustomCaptureActivity().scanningImage(imageFile("blank.png", null)))
    }
}
