/*
 * Recursively collects files under a directory whose names contain a given text, ignoring case.
 */
package com.talrira.im.utils

import java.io.File

object FileSearchUtil {

    /**
     * Returns null only for a null dir; an unreadable or empty directory yields an empty array.
     * Files whose names start with "." are skipped, but such directories are still searched. For
     * example, "log" matches "App.LOG.txt".
     */
    fun searchFileInDir(dir: File?,fileName:String): Array<File>? {
        if (dir == null) return null

        val files = mutableListOf<File>()

        val listFiles = dir.listFiles()?.takeIf { it.isNotEmpty() }

        listFiles?.forEach { file ->
            if (!file.isDirectory && !file.name.startsWith(".")
                 && file.name.toUpperCase().contains(fileName.toUpperCase())) {
                files.add(file)
            }

            if (file.isDirectory) {
                files.addAll(searchFileInDir(file,fileName)!!)
            }
        }

        return files.toTypedArray()
    }

}
