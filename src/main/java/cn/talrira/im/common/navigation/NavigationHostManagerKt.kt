/*
 * Finds the host named in an Activity's intent or a Fragment's arguments, and passes results both
 * to the wrapping fragment and to the Activity itself.
 */
@file:JvmName("NavigationHostManagerKt")

package cn.talrira.im.common.navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

fun Activity.getNavigationHost(): INavigationHost? {
    return NavigationHostManager.getNavigationHost(
        intent.getStringExtra("NavigationHostName")
    )
}

fun Fragment.getNavigationHost(): INavigationHost? {
    return NavigationHostManager.getNavigationHost(
        arguments?.getString("NavigationHostName")
    )
}

fun Activity.setFragmentResult(resultCode: Int, intent: Intent) {
    (this as IActivityFragmentActivity).fragmentDelegate?.setResult(resultCode, intent)
    // The result is also set on the Activity itself.
    setResult(resultCode, intent)
}
