/*
 * Declares an empty Realm module class, annotated to be kept.
 */
package com.talrira.contact.realm.modules;

import io.realm.annotations.RealmModule;
import io.realm.internal.Keep;

@RealmModule
@Keep
public class ContactModule {
}
