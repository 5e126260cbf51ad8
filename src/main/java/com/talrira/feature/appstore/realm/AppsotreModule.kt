/*
 * Declares an empty Realm module class, annotated to be kept.
 */
package com.talrira.feature.appstore.realm

import io.realm.annotations.RealmModule
import io.realm.internal.Keep

@RealmModule
@Keep
class AppsotreModule {
}
