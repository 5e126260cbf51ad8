/*
 * Realm-persisted copy of a public service profile keyed by id; the class is open and all
 * parameters have defaults so Realm can subclass and construct it.
 */
package cn.talrira.im.rong.publicservice.cache

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PublicSignInfoData2(
    @PrimaryKey var id: String? = null,
    var mCid: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var description: String? = null,
    var status: String? = null,
    var type: String? = null,
    var subscribe: Boolean = false
):RealmObject(){
}
