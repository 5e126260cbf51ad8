/*
 * Stores a nullable enum in a Parcel or Bundle as its ordinal, with -1 for null, so writer and
 * reader must share the same constant order.
 */
package com.talrira.feature.newlock.utils

import android.os.Bundle
import android.os.Parcel

inline fun <reified T : Enum<T>> Parcel.readEnum(): T? {
    val readInt = readInt()
    return if (readInt >= 0) enumValues<T>()[readInt] else null
}

fun <T : Enum<T>> Parcel.writeEnum(value: T?) {
    writeInt(value?.ordinal ?: -1)
}

inline fun <reified T : Enum<T>> Bundle.getEnum(key: String): T? {
    // A missing key makes getInt return its default 0, so the first constant comes back, not null.
    val i = this.getInt(key)
    return if (i >= 0) enumValues<T>()[i] else null
}

fun <T : Enum<T>> Bundle.putEnum(key: String, value: T?) {
    putInt(key, value?.ordinal ?: -1)
}
