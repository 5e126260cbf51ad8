/*
 * Deletes a directory tree, handing each child entry to FileUtils by absolute path.
 */
package com.talrira.im.utils

import java.io.File

open class FileUtils2 {
    companion object {
        /**
         * Returns false for a missing path or a plain file. Children are removed in listing order,
         * and the loop stops at the first failure, leaving later children and the directory itself
         * in place. Only when every child succeeds is dirFile deleted and that result returned.
         */
        @JvmStatic
        fun deleteDir(dirFile: File): Boolean {
            if (!dirFile.exists()) return false
            if (!dirFile.isDirectory) {
                return false
            }
            var flag = true
            val files = dirFile.listFiles()
            for (i in files!!.indices) {
                val file = files[i]
                if (file.isFile) {
                    flag = FileUtils.deleteFile(file.absolutePath)
                    if (!flag) break
                } else {
                    flag = FileUtils.deleteDir(file.absolutePath)
                    if (!flag) break
                }
            }
            if (!flag) {
                return false
            }
            return dirFile.delete()
        }
    }
}
