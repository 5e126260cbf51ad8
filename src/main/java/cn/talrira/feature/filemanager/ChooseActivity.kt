/*
 * Launches a chooser activity of the reified type T with a new sequence id and a mode extra. Both
 * functions build the same intent and differ only in the mode value and the conversation bundle.
 * The device orientation decides whether the intent is shown as a fragment on a navigation host or
 * started for a result.
 */
package cn.talrira.feature.filemanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

inline fun <reified T : Activity> Activity.startChooseActivityForResult(requestCode: Int) {
    val intent = Intent(this, T::class.java)
    // A new random UUID is drawn on each call, so each launch carries its own sequence id.
    intent.putExtra("sequenceId", java.util.UUID.randomUUID().toString())
    intent.putExtra("mode", "result")
    // In landscape the intent is wrapped in an ActivityFragment and started on the host registered
    // as default. If no such host exists, nothing starts, and the request code plays no part on
    // this path.
    if (this.checkLandscape()) {
        val fragment: ActivityFragment =
            ActivityFragment.newInstance2(T::class, T::class.java.name, intent)
        val host =
            NavigationHostManager.getNavigationHost("default")
        host?.startFragment(fragment)
    } else {
        this.startActivityForResult(intent, requestCode)
    }
}

inline fun <reified T : Activity> Activity.startChooseActivityForSendToIm(
    requestCode: Int,
    conversation: Bundle
) {
    val intent = Intent(this, T::class.java)
    intent.putExtra("sequenceId", java.util.UUID.randomUUID().toString())
    intent.putExtra("mode", "sendToIm")
    // Only the sendToIm mode carries the conversation bundle.
    intent.putExtra("conversation", conversation)
    if (this.checkLandscape()) {
        val fragment: ActivityFragment =
            ActivityFragment.newInstance2(T::class, T::class.java.name, intent)
        val host =
            NavigationHostManager.getNavigationHost("default")
        host?.startFragment(fragment)
    } else {
        this.startActivityForResult(intent, requestCode)
    }
}
