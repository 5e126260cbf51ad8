/*
 * Declares a Realm module for this package, kept through code shrinking.
 */
package com.talrira.feature.work.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.Keep;

@RealmModule
@Keep
public class WorkModule {
}
