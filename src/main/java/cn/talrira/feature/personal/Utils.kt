/*
 * Adds drawable lookups on Context and Fragment that both go through ContextCompat, so callers
 * share one nullable API.
 */
package cn.talrira.feature.personal

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getDrawableCompat(@DrawableRes id:Int): Drawable? {
    return ContextCompat.getDrawable(this,id)
}
/**
 * requireContext throws if the fragment is not attached, so call this only while attached.
 */
fun Fragment.getDrawableCompat(@DrawableRes id:Int): Drawable? {
    return this.requireContext().getDrawableCompat(id)
}
