package com.talrira.util

import android.graphics.Bitmap
import java.io.FileOutputStream

object ImageUtil {
    /**
     * Writes the bitmap to the given path as a PNG, replacing any file there.
     */
    @JvmStatic
    fun saveBitmapAsPNG(bitmap: Bitmap, path: String) {
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
