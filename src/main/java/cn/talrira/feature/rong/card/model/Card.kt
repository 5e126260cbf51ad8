/*
 * Serializable Realm record keyed by id with an optional string value; the init block copies
 * constructor arguments into the persisted fields.
 */
package cn.talrira.feature.rong.card.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class Card(id: String = "", value: String? = null) : RealmObject(), Serializable {

    @PrimaryKey
    var id: String = ""
    var value: String? = null

    init {
        this.id = id
        this.value = value
    }
}
