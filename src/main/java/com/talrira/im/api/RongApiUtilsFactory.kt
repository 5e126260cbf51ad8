/*
 * Replacing the mutable companion instance with a subclass changes which RongApiUtils2 callers
 * receive.
 */
package com.talrira.im.api

import android.content.Context

open class RongApiUtilsFactory {
    companion object {
        var instance = RongApiUtilsFactory()
    }

    open fun provideRongApiUtils(context: Context): RongApiUtils2 = RongApiUtils2(context)
}
