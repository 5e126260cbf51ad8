package com.talrira.feature.filemanager.dao

import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.RealmQuery
import kotlinx.coroutines.suspendCancellableCoroutine

// Resumes with the first match once the async query has loaded, or null if none was found.
suspend inline fun <T : RealmObject, S : RealmQuery<T>> S.findFirstAwait(): T? =
    suspendCancellableCoroutine { continuation ->
        findFirstAsync().addChangeListener(RealmChangeListener<T> {
            // Realm calls the listener once the async query has loaded. An invalid result then
            // means no row matched, so this resumes with null.
            it.removeAllChangeListeners()
            continuation.resume(it.takeIf { o -> o != null && o.isValid }) {}
        })
    }
