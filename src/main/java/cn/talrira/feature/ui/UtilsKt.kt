/*
 * Wraps ContextCompat.getDrawable for contexts and fragments. The fragment form goes through
 * requireContext, so it throws when the fragment is not attached.
 */
package cn.talrira.feature.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getDrawableCompat(id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

fun Fragment.getDrawableCompat(id: Int): Drawable? {
    return requireContext().getDrawableCompat(id)
}
