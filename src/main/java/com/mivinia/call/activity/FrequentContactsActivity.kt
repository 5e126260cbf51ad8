/*
 * Opens the frequent-contacts screen in one of two ways, chosen by orientation. In landscape it
 * wraps FrequentContactsActivity in an ActivityFragment and hands it to the "default" navigation
 * host. Otherwise it starts the activity with an ordinary Intent. The second overload puts
 * isSelectMode and submit into an Intent and passes that same Intent to
 * ActivityFragment.newInstance on the landscape path.
 */
package com.mivinia.call.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

fun startFrequentContactsActivity(activity: Activity) {
    if (activity.checkLandscape()) {
        // When no host is registered under "default", the safe call makes this a silent no-op, and
        // this overload passes no extras.
        NavigationHostManager.getNavigationHost("default")
            ?.startFragment(
                ActivityFragment.newInstance2(
                    FrequentContactsActivity::class,
                    FrequentContactsActivity::class.java.name,
                    null
                )
            )
    } else {
        Intent().apply {
            setClass(activity, FrequentContactsActivity::class.java)
        }.also {
            activity.startActivity(it)
        }
    }
}

fun startFrequentContactsActivity(context: Context, isSelectMode: Boolean, submit: Boolean) {
    Intent(context, FrequentContactsActivity::class.java).apply {
        putExtra("isSelectMode", isSelectMode)
        putExtra("submit", submit)
    }.also {
        if (context.checkLandscape()) {
            NavigationHostManager.getNavigationHost("default")
                ?.startFragment(
                    ActivityFragment.newInstance(
                        FrequentContactsActivity::class,
                        FrequentContactsActivity::class.java.name,
                        it
                    ),
                    ""
                )
        } else {
            context.startActivity(it)
        }
    }
}
