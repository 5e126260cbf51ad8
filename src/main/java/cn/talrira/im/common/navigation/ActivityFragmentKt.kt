/*
 * Launches Activity classes as ActivityFragments on the host named "default", and lets an Activity
 * check whether it was launched that way.
 */
@file:JvmName("ActivityFragmentKt")

package cn.talrira.im.common.navigation

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep

@Deprecated("use startFragment2,传参改为arguments，需要测试Activity/Fragment 重建流程",
    ReplaceWith("startFragment2<T>(intent, backStackName)", imports = [])
)
inline fun <reified T : Activity> startFragment(intent: Intent? = null, backStackName: String = "") {
    val className = T::class.java.name
    val fragment = ActivityFragment.newInstance(T::class, className, intent)
    // If no host named "default" is registered, the safe call skips the launch.
    NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, backStackName)
}

inline fun <reified T : Activity> startFragment2(intent: Intent? = null, backStackName: String = "") {
    val className = T::class.java.name
    // This variant builds the fragment with newInstance2 rather than newInstance; the host lookup
    // and launch are the same.
    val fragment = ActivityFragment.newInstance2(T::class, className, intent)
    NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, backStackName)
}

@Keep
fun Activity.isActivityFragment(): Boolean {
    // The flag is read from the launch intent and reads false when it is absent.
    return intent.getBooleanExtra("isActivityFragment", false)
}
