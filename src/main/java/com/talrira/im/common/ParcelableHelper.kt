/*
 * Deep-copies a Parcelable by writing it into a pooled Parcel and reading it straight back, so the
 * result is a separate object rebuilt from the written data.
 */
package com.talrira.im.common

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmOverloads

object ParcelableHelper {

    @JvmOverloads
    fun immediateDeepCopy(
        input: Parcelable,
        classLoader: ClassLoader = input::class.java.classLoader!!
    ): Parcelable {
        val parcel = Parcel.obtain()
        return try {
            parcel.writeParcelable(input, 0)
            parcel.setDataPosition(0)
            parcel.readParcelable<Parcelable>(classLoader)!!
        } finally {
            parcel.recycle()
        }
    }
}
