/*
 * Realm-stored message center entry keyed by mCid, with an optional embedded notice and a read
 * flag that starts false.
 */
package com.talrira.feature.personal.messagecenter

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MessageCenterParam : RealmObject() {
    @PrimaryKey
    var mCid: String? = null
    var name: String? = null
    var icon: String? = null
    var description: String? = null
    var status: String? = null // 状态，如 ENABLED
    var type: String? = null // 类型 public、subscribe
    var notice: MessageCenterNoticeParam? = null
    var read = false
}
