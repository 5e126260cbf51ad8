/*
 * Computes one luminance byte per pixel of an Android bitmap when the object is built, so ZXing
 * can read rows or the whole image without touching the bitmap again. Both reads come from the
 * same array, stored row after row, `width` bytes per row.
 */
package com.talrira.plugins.scancode.zxing.decoding

import android.graphics.Bitmap

import com.google.zxing.LuminanceSource

/** Luminance of an Android bitmap for ZXing, so a picked image can be decoded. */
class RGBLuminanceSource(bitmap: Bitmap) : LuminanceSource(bitmap.width, bitmap.height) {
    private val luminances: ByteArray

    init {
        // getPixels fills the array row by row with a stride of `width`, so pixel (x, y) lands at
        // y * width + x.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        luminances = ByteArray(width * height)
        for (i in pixels.indices) {
            val p = pixels[i]
            // Alpha is dropped, and green counts twice. White gives (255 + 510 + 255) / 4 = 255,
            // which is stored as the signed byte -1.
            val r = (p shr 16) and 0xff
            val g = (p shr 8) and 0xff
            val b = p and 0xff
            luminances[i] = ((r + 2 * g + b) / 4).toByte()
        }
    }

    override fun getRow(y: Int, row: ByteArray?): ByteArray {
        require(y in 0 until height) { "Requested row is outside the image: $y" }
        // A caller's row array is reused when it holds at least `width` bytes; otherwise a new one
        // is made.
        val r = if (row == null || row.size < width) ByteArray(width) else row
        System.arraycopy(luminances, y * width, r, 0, width)
        return r
    }

    /**
     * This is the internal array itself, so writes to it change what later getRow calls return.
     */
    override fun getMatrix(): ByteArray = luminances
}
