/*
 * Declares an empty Realm module class, annotated so that it is kept.
 */
package com.talrira.feature.sensitiveword.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.Keep;

@RealmModule
@Keep
public class SensitiveWordModule {
}
