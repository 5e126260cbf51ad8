package com.talrira.feature.webview

import android.os.Build

import cn.talrira.util.BuildConfigUtil

import com.talrira.im.utils.FileUtils

import java.net.URL
import java.net.URLDecoder
import java.util.Date

fun useUi3(): Boolean {
    return BuildConfigUtil.getBoolean("useUi3", false)
}

fun guessFileName(url: String?, contentDisposition: String?, mimetype: String?): String {
    // On API 21 and lower the name comes only from FileUtils; newer versions try the header, then
    // the URL path, then FileUtils.
    return if (Build.VERSION.SDK_INT <= 21) {
        FileUtils.guessFileName(url, contentDisposition, mimetype)
    } else {
        var fileName = ""
        try {
            if (!contentDisposition.isNullOrEmpty() && contentDisposition.indexOf("=") > 0) {
                // Example: attachment; filename="a.pdf" splits in two, and the second part,
                // "a.pdf", loses its quotes below.
                val slice = contentDisposition.split("=".toRegex()).toTypedArray()
                fileName = slice[1]
                if (fileName.length > 2 && fileName.startsWith("\"") && fileName.endsWith("\"")) {
                    fileName = fileName.substring(1, fileName.length - 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (fileName.isEmpty()) {
                val urlPath = URL(url).file
                if (!urlPath.isNullOrEmpty()) {
                    // URL.file keeps the query, so /d/x%20y.pdf?t=1 decodes and trims to x y.pdf.
                    var path = URLDecoder.decode(urlPath, "UTF-8")
                    val p = path.indexOf('?')
                    if (p > 0) {
                        path = path.substring(0, p)
                    }
                    fileName = path.substring(path.lastIndexOf('/') + 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (fileName.isEmpty()) {
                fileName = FileUtils.guessFileName(url, contentDisposition, mimetype)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (fileName.isEmpty()) {
            fileName = "tmp" + Date().time
        }
        fileName
    }
}
