/*
 * Declares an empty Realm schema module, annotated with Realm's Keep so shrinking keeps it.
 */
package com.talrira.feature.personal.messagecenter.db;

import io.realm.annotations.RealmModule;
import io.realm.internal.Keep;

@RealmModule
@Keep
public class PersonalRaelmModule {
}
