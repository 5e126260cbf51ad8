/*
 * Realm-stored notice entry with a nullable timestamp and title.
 */
package com.talrira.feature.personal.messagecenter

import io.realm.RealmObject

open class MessageCenterNoticeParam : RealmObject() {
    var timestamp: String? = null
    var title: String? = null
}
