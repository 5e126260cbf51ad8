/*
 * Persists per-conversation pinned and do-not-disturb flags as a Realm object, one row per key,
 * exposed through explicit getters and setters over private fields.
 */
package cn.talrira.im.rong.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

/**
 * Defaults on every parameter give Kotlin a no-argument constructor, which Realm needs to create
 * rows, and the class is open so Realm can subclass it.
 */
open class ConversationInfo(
    key : String = "",
    isTop: Boolean = false,
    isDoNotDisturb: Boolean = false
) : RealmObject(), Serializable {

    @PrimaryKey
    private var key = ""

    private var isTop : Boolean  = false

    private var isDoNotDisturb : Boolean = false
    init {
        this.key = key
        this.isTop = isTop
        this.isDoNotDisturb = isDoNotDisturb
    }
    fun getKey() : String {
        return key
    }
    fun setKey(key: String) {
        this.key = key
    }

    fun isTop(): Boolean {
        return isTop
    }

    fun setTop(isTop : Boolean) {
        this.isTop = isTop
    }

    fun isDoNotDisturb(): Boolean {
        return isDoNotDisturb
    }
    fun setDoNotDisturb(isDoNotDisturb : Boolean) {
        this.isDoNotDisturb = isDoNotDisturb
    }

}
