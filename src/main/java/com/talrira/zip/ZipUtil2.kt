/*
 * Extracts a zip archive into the folder that holds it and reports the last file written.
 */
package com.talrira.zip

import android.os.Build
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.util.zip.ZipInputStream

object ZipUtil2 {

    /**
     * @param absoluteFile 压缩文件路径
     * @return 最后解压出的文件；失败返回 null。压缩文件在结束后被删除
     */
    @Throws(IOException::class)
    fun unzipFile(absoluteFile: File): File? {
        // Holds the last non-directory entry. For entries "a/", "a/b.txt" and "c.txt" it ends as
        // c.txt.
        var result: File? = null
        try {
            FileInputStream(absoluteFile).use { fis ->
                ZipInputStream(fis).use { zis ->
                    var ze = zis.nextEntry
                    val buffer = ByteArray(1024)
                    while (ze != null) {
                        val fileName = ze.name
                        // validateEntryName throws on names containing "../". The catch below then
                        // makes the whole call return null, even if earlier entries were already
                        // written.
                        val newFile =
                            File(absoluteFile.parent + File.separator + fileName.validateEntryName())
                        if (ze.isDirectory) {
                            newFile.mkdirs()
                            ze = zis.nextEntry
                            continue
                        }
                        result = newFile
                        println("file unzip : " + newFile.absoluteFile)
                        // Entries may name files in folders that have no directory entry of their
                        // own, so the parent folders are created here.
                        File(newFile.parent).mkdirs() //创建该文件的目录,用于以后创建文件
                        FileOutputStream(newFile).use { fos ->
                            var len = zis.read(buffer)
                            // Copies the entry in 1024-byte chunks until read reports no more
                            // data.
                            while (len > 0) {
                                fos.write(buffer, 0, len)
                                len = zis.read(buffer)
                            }
                        }
                        ze = zis.nextEntry // 获取下一个文件
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a rejected entry name, makes the result null.
            result = null
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The archive is deleted whether extraction succeeded or failed, but only on API
                // 26 and above, where java.nio.file is available.
                Files.deleteIfExists(absoluteFile.toPath())
            }
        }
        return result
    }
}
