/*
 * Loads a drawable by resource id through ContextCompat; the Fragment version delegates to
 * requireContext(), so it throws when the fragment is not attached.
 */
package cn.talrira.feature.collect

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getDrawableCompat(@DrawableRes id:Int): Drawable? = ContextCompat.getDrawable(
    this,
    id
)


fun Fragment.getDrawableCompat(@DrawableRes id:Int): Drawable? = requireContext().getDrawableCompat(
    id
)
