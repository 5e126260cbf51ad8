/*
 * Realm entity for a file record, keyed by id.
 */
package com.talrira.feature.filemanager.dao.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.apache.commons.io.FilenameUtils

open class FileBean(
    @PrimaryKey var id: String? = null,
    var name: String? = null,
    var size: Long? = null,
    var time: Long? = null,
    var localPath: String? = null,
    // 文件类型
    type: String? = null
) : RealmObject() {
    /**
     * A null stored type reads back as the extension of name, so "a.pdf" gives "pdf".
     */
    var type: String? = type
        get() = field ?: FilenameUtils.getExtension(name)
}
