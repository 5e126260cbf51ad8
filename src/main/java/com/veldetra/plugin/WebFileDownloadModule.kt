/*
 * Realm module class passed to the download cache's Realm configuration.
 */
package com.veldetra.plugin

import io.realm.annotations.RealmModule
import io.realm.internal.Keep

@Keep
@RealmModule
class WebFileDownloadModule
