/*
 * Plain serializable copy of a stored contact note, filled from its Realm model.
 */
package com.mivinia.call.model

import java.io.Serializable

class UserNoteModel : Serializable {
    var noteUserId: String? = null
    var noteName: String? = null
    var noteMemo: String? = null
    var id: String? = null

    /**
     * Overwrites all four fields and returns this, so it chains after construction.
     */
    fun copyFromNoteRealmModel(realmNote: UserNoteRealmModel): UserNoteModel {
        noteUserId = realmNote.noteUserId
        noteName = realmNote.noteName
        noteMemo = realmNote.noteMemo
        id = realmNote.id
        return this
    }
}
