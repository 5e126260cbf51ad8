/*
 * Realm-persisted record of one sensitive word, keyed by id and convertible to SensitiveWordInfo.
 */
package com.talrira.feature.sensitiveword.dao.bean

import com.talrira.feature.sensitiveword.SensitiveWordInfo

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SensitiveWordBean : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var type: String? = null
    var word: String? = null
    var status: String? = null
    var timestamp: Long = 0
    var replaceWord: String? = null

    /**
     * Copies id, type, word and replaceWord; status and timestamp stay behind.
     */
    fun toSensitiveWordInfo(): SensitiveWordInfo{
        val info = SensitiveWordInfo()
        info.id = this.id
        info.type = this.type
        info.word = this.word
        info.replaceWord = this.replaceWord
        return info
    }
}
