/*
 * Declares a Realm module class, annotated so shrinking tools keep it.
 */
package cn.talrira.im.rong.realm

import io.realm.annotations.RealmModule
import io.realm.internal.Keep

@Keep
@RealmModule
class RongRealmModule
