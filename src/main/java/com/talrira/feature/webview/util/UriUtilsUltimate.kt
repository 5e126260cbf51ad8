package com.talrira.feature.webview.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import java.io.File

/**
 * Path of any picked file: file uris give their path, media uris their DATA column, and other
 * content uris are copied into the app's cache under their display name.
 */
object UriUtilsUltimate {
    @JvmStatic
    fun getFilePathByUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("file" == uri.scheme) return uri.path
        UriUtils.getImagePath(context, uri, null)?.let { return it }
        var name = uri.lastPathSegment ?: "file"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0) cursor.getString(index)?.let { name = it }
            }
        }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val target = File(context.cacheDir, File(name).name)
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target.absolutePath
    }
}
