/*
 * Realm helpers that use the receiver only for its class, look rows up by the "id" field, and
 * create missing rows inside their own transaction.
 */
package com.talrira.im.common.realm

import io.realm.Realm
import io.realm.RealmModel

fun <T : RealmModel> T.createObject(primaryKey: Any, realm: Realm): T {
    realm.beginTransaction()
    try {
        val obj = realm.createObject(this.javaClass, primaryKey)
        realm.commitTransaction()
        return obj
    } catch (e: Throwable) {
        // Cancels only if the transaction is still open, then rethrows so the caller sees the
        // failure.
        if (realm.isInTransaction) realm.cancelTransaction()
        throw e
    }
}

fun <T : RealmModel> T.findFirst(primaryKey: String, realm: Realm): T? =
        realm.where(this.javaClass)
                .equalTo("id", primaryKey)
                .findFirst()

fun <T : RealmModel> T.findFirstOrCreateObject(primaryKey: String, realm: Realm): T =
        findFirst(primaryKey, realm)
                ?: createObject(primaryKey, realm)
