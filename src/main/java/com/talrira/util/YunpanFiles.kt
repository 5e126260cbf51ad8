package com.talrira.util

import org.apache.commons.io.FilenameUtils

/**
 * A cloud-disk file as handed between the web container and the file manager. fileSize holds
 * display text, bytes the numeric size.
 */
class YunpanFiles(
    var id: String? = null,
    var name: String? = null,
    var folderId: String? = null,
    var status: String? = null,
    var timestamp: Long = 0,
    var fileSize: String? = null,
    var bytes: Long = 0L,
    var fileUrl: String? = null,
    var localPath: String? = null
) {
    /**文件大小字节*/
    val size get() = bytes

    /**获取文件类型*/
    val type: String get() = FilenameUtils.getExtension(name) ?: ""
}
