/*
 * Realm-stored contact note with an id, the noted user, a name and a memo.
 */
package com.mivinia.call.model

import io.realm.RealmObject

open class UserNoteRealmModel : RealmObject() {
    var noteUserId:String? = null
    var noteName:String? = null
    var noteMemo:String? = null
    var id:String? = null
}
