/*
 * Realm entity for a folder keyed by id, holding a parentId reference; sortNo and timestamp
 * default to 0 when not given.
 */
package com.talrira.feature.filemanager.dao.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FoldersBean(
    @PrimaryKey var id: String? = null,
    var name: String? = null,
    var parentId: String? = null,
    var sortNo: Int = 0,
    var status: String? = null,
    var timestamp: Long = 0,
    var departLetter: String? = null,
    var departFirstSpell: String? = null
) : RealmObject()
