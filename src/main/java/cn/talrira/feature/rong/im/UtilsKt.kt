/*
 * Converts a Boolean to a View visibility: true is VISIBLE, false is GONE.
 */
package cn.talrira.feature.rong.im

import android.view.View

fun Boolean.toVisibility(): Int {
    return if (this) View.VISIBLE else View.GONE
}
