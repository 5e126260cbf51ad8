/*
 * Maps a file name to a drawable resource id by its extension, so each file can show a type icon.
 * A null name and any unknown ending both give otherfile.
 */
package com.talrira.feature.filemanager.utils

import com.talrira.feature.filemanager.R

object FileTypeUtils {
    @JvmStatic
    fun fileTypeImageId(fileName: String?): Int {
        if (fileName == null) {
            return R.drawable.otherfile
        }
        // The tests run in order and are case-sensitive, so "photo.JPG" matches none of them and
        // gets otherfile. "a.docx" matches only the .docx test, because ".doc" is not its suffix.
        return if (fileName.endsWith(".html")) {
            R.drawable.html
        } else if (fileName.endsWith(".mp3")) {
            R.drawable.mp3
        } else if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".png")) {
            R.drawable.picturefile
        } else if (fileName.endsWith(".pdf")) {
            R.drawable.pdffile
        } else if (fileName.endsWith(".txt")) {
            R.drawable.txt
        } else if (fileName.endsWith(".mp4")) {
            R.drawable.videofile
        } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            R.drawable.w
        } else if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
            R.drawable.x
        } else if (fileName.endsWith(".zip") || fileName.endsWith(".rar")) {
            R.drawable.yasuo
        } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
            R.drawable.p
        } else {
            R.drawable.otherfile
        }
    }
}
