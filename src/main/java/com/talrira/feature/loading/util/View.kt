/*
 * Maps true to View.VISIBLE and false to View.GONE.
 */
package com.talrira.feature.loading.util

import android.view.View

fun Boolean.toVisibility(): Int {
    return if (this) View.VISIBLE else View.GONE
}
