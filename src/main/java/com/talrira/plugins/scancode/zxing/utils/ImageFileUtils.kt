/*
 * Gives a file path for an image uri. A file uri gives its own path; any other uri is looked up
 * through the content resolver. When that lookup gives nothing, the uri's path is used.
 */
package com.talrira.plugins.scancode.zxing.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Turns a picked image's content uri into a file path the decoder can open. */
object ImageFileUtils {
    @JvmStatic
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        if ("file" == uri.scheme) {
            return uri.path
        }
        // The cursor is closed by `use` even on the early return below.
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0) {
                    return cursor.getString(index)
                }
            }
        }
        // Reached when the query returns null, has no rows, or lacks the DATA column.
        return uri.path
    }
}
