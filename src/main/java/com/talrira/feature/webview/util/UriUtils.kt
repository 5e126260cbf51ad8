package com.talrira.feature.webview.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Path of a picked image: file uris give their path, content uris the MediaStore DATA column. */
object UriUtils {
    @JvmStatic
    fun getImagePath(context: Context, uri: Uri?, selection: String?): String? {
        if (uri == null) return null
        if ("file" == uri.scheme) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), selection, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0) return cursor.getString(index)
            }
        }
        return null
    }
}
