/*
 * Builds storage paths and resource schema strings for images, videos, downloads and micro apps,
 * most of them tied to the current account's username. Paths on external storage are rebuilt on
 * each call. The internal ones need initBaseInternalCachePath to run before their first use. A
 * schema string is the resource prefix, then an image_ or video_ mark, then a name or path.
 * imageSchemaToPath and videoSchemaToPath split on that mark to get a file path back.
 */
package com.talrira.util

import android.os.Environment
import com.talrira.common.CommonContext

class PathUtil {

    companion object {
        /**
         * Computed on each access, so the current account's username is always used.
         */
        private val basePath: String
            get() = (Environment.getExternalStorageDirectory().toString() + "/Finger/" + CommonContext.getComonCheckApiCallback().username)

        /**
         * Set only by initBaseInternalCachePath; until then, string templates render these as
         * "null".
         */
        private var baseInternalCachePath: String? = null
        private var baseAppInternalPath: String? = null

        private val baseInternalCachePathWithAccount: String by lazy {
            baseInternalCachePath + "/" + CommonContext.getComonCheckApiCallback().username
        }

        /**
         * Fixed at first access, so a later initBaseInternalCachePath does not move the micro-app
         * root. getMicroAppBaseDir adds the username on each call instead.
         */
        private val microAppCacheParallelWithCache: String by lazy {
            "$baseAppInternalPath/MicroApp"
        }

        fun initBaseInternalCachePath(cachePath: String, baseAppInternalPath: String) {
            PathUtil.baseInternalCachePath = cachePath
            PathUtil.baseAppInternalPath = baseAppInternalPath
        }

        fun getBaseDir(): String {
            return basePath
        }

        fun getDownloadDir(): String {
            return "$basePath/download"
        }

        fun imageSchemaToPath(imgSchema: String?): String? {
            if (imgSchema == null) {
                return null
            }
            if (!imgSchema.contains(getImageSchemaPrefix()))
                return null

            // Splits on "image_" as a regex; the text after the first mark is treated as an
            // absolute path, so "...resourceid/image_sdcard/a.jpg" gives "/sdcard/a.jpg". Only the
            // first mark splits, so a later "image_" stays in the path.
            val parts =
                imgSchema.split(getImageSchemaMark().toRegex(), 2).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (parts.isNotEmpty() && parts.size >= 2) {
                return "/" + parts[1]
            }
            return null
        }

        fun videoSchemaToPath(vSchema: String?): String? {
            if (vSchema == null) {
                return null
            }
            if (!vSchema.contains(getVideoSchemaPrefix()))
                return null

            // Unlike images, the text after the first video_ mark is read as a name inside
            // getVideoDir. For example, a schema ending in video_a.mp4 maps to the base path plus
            // /video/a.mp4.
            val parts =
                vSchema.split(getVideoSchemaMark().toRegex(), 2).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (parts.isNotEmpty() && parts.size >= 2) {
                return getVideoDir() + "/" + parts[1]
            }
            return null
        }

        fun getMicroAppDownloadDir(): String {
            return "$baseInternalCachePath/download"
        }

        fun getMicroAppBaseDir(): String {
            return "$microAppCacheParallelWithCache/${CommonContext.getComonCheckApiCallback().username}"
        }

        fun getMicroAppDir(appId: String): String {
            return getMicroAppBaseDir() + "/" + appId
        }

        fun getMicroAppEntryPath(appId: String, entry: String): String {
            return getMicroAppBaseDir() + "/" + appId + "/" + entry
        }

        fun getMicroAppEntryUri(appId: String, entry: String): String {
            return "file://" + getMicroAppBaseDir() + "/" + appId + "/" + entry
        }

        fun getFaceImgDir(): String {
            return basePath + "/" + "faceImg"
        }

        fun addFilePathPrefix(path: String?): String? {
            if (path == null || path.isEmpty()) {
                return null
            }

            return if (path.startsWith("/")) {
                "file://$path"
            } else {
                path
            }
        }

        fun getFileName(fPath: String?): String {
            if (fPath == null) {
                return ""
            }

            // With no slash, lastIndexOf gives -1, so the whole string is returned; a path ending
            // in a slash gives an empty name.
            return fPath.substring(fPath.lastIndexOf("/") + 1, fPath.length)
        }

        fun getLocalSchemaPrefix(): String {
            // The account's eCode is followed by "portal", so resource schemas begin with that
            // text, then ://resourceid.
            return CommonContext.getComonCheckApiCallback().eCode + "portal"
        }

        fun getResourceSchemaPrefix(): String {
            return getLocalSchemaPrefix() + "://" + "resourceid"
        }

        fun getImageDir(): String {
            return "$basePath/${getImagePathMark()}"
        }

        fun getImagePathMark(): String {
            return "image"
        }

        fun getImageSchemaMark(): String {
            return "image_"
        }

        fun getImageSchemaPrefix(): String {
            return getResourceSchemaPrefix() + "/" + getImageSchemaMark()
        }

        fun getImageSchema(imgName: String): String? {
            return getImageSchemaPrefix() + imgName
        }

        fun imagePathToSchema(imgPath: String?): String? {
            if (imgPath == null) {
                return null
            }
            // Appends the whole path after the mark, unlike videoPathToSchema, which keeps only
            // the file name.
            return getImageSchemaPrefix() + imgPath
        }

        fun getVideoDir(): String {
            return "$basePath/${getVideoPathMark()}"
        }

        fun getVideoPathMark(): String {
            return "video"
        }

        fun getVideoSchemaMark(): String {
            return "video_"
        }

        fun getVideoSchemaPrefix(): String {
            return getResourceSchemaPrefix() + "/" + getVideoSchemaMark()
        }

        fun getVideoSchema(videoName: String): String {
            return getVideoSchemaPrefix() + videoName
        }

        fun videoPathToSchema(videoPath: String?): String? {
            if (videoPath == null) {
                return null
            }
            // Keeps only the file name, so videoSchemaToPath maps the schema back into
            // getVideoDir, whatever folder the video came from.
            return getVideoSchemaPrefix() + getFileName(videoPath)
        }

        fun getPublicMediaPath(): String {
            // Not tied to the account, unlike basePath, so every user shares this folder.
            return Environment.getExternalStorageDirectory().path + "/Portal/media/"
        }

        fun getPublicDownloadPath(): String {
            return Environment.getExternalStorageDirectory().path + "/" + getPublicDownloadSuffix() + "/"
        }

        fun getPublicDownloadSuffix(): String {
            return "Portal/download"
        }
    }
}
