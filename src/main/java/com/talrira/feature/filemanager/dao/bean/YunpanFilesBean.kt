/*
 * Realm entity for a file keyed by id, keeping the size both as a fileSize string and as a bytes
 * count.
 */
package com.talrira.feature.filemanager.dao.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.apache.commons.io.FilenameUtils

/**
 * type has no backing field, so it is not a stored column; it is recomputed from name's extension
 * on each read.
 */
open class YunpanFilesBean(
    @PrimaryKey var id: String? = null,
    var name: String? = null,
    var folderId: String? = null,
    var status: String? = null,
    var timestamp: Long = 0,
    var departLetter: String? = null,
    var departFirstSpell: String? = null,
    /**文件大小*/
    var fileSize: String? = null,
    /**文件大小字节*/
    var bytes: Long = 0L,
    var fileUrl: String? = null
) : RealmObject() {
    /**获取文件类型*/
    val type get() = FilenameUtils.getExtension(name)
}
