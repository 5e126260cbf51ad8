/*
 * Declares a Realm schema module, and the Keep annotation stops code shrinking from removing it.
 */
package com.talrira.feature.filemanager.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.Keep;

@RealmModule
@Keep
public class FilesModule {}
