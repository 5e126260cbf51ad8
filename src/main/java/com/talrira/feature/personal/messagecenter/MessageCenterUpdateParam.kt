/*
 * Realm record under a fixed default key, holding a timestamp that starts at zero.
 */
package com.talrira.feature.personal.messagecenter

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MessageCenterUpdateParam : RealmObject() {

    @PrimaryKey
    var id: String? = "key_solid"
    var timestamp: Long? = 0


}
