/*
 * Starts an Activity class as an ActivityFragment on a given host, passing no intent.
 */
@file:JvmName("INavigationHostKt")

package cn.talrira.im.common.navigation

import android.app.Activity

@Deprecated("use startActivityFragment2 传参改为arguments，需要测试Activity/Fragment 重建流程",
    ReplaceWith("INavigationHost.startActivityFragment2<T>(backStackName)", imports = [])
)
inline fun <reified T : Activity> INavigationHost.startActivityFragment(backStackName: String = "") {
    // qualifiedName is null for local or anonymous classes, so this throws for them.
    val fragment = ActivityFragment.newInstance(T::class, T::class.qualifiedName!!, null)
    startFragment(fragment, backStackName)
}

inline fun <reified T : Activity> INavigationHost.startActivityFragment2(backStackName: String = "") {
    val fragment = ActivityFragment.newInstance2(T::class, T::class.qualifiedName!!, null)
    startFragment(fragment, backStackName)
}
