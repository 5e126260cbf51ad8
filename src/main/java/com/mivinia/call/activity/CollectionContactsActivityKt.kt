/*
 * Opens CollectionContactsActivity2 in one of two ways. In landscape it wraps the activity in an
 * ActivityFragment and pushes it onto the "default" navigation host; otherwise it starts the
 * activity normally. Both overloads pass "isSelectMode" and "submit", and the second also passes
 * "mode". These are the keys CollectionContactsActivityBase reads, with its own defaults applying
 * when a key is absent.
 */
@file:JvmName("CollectionContactsActivityKt")
package com.mivinia.call.activity

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

fun Context.startCollectionContactsActivity(isSelectMode: Boolean,
                                            submit: Boolean) {

    if (checkLandscape()) {
        val fragment = ActivityFragment.newInstance2(CollectionContactsActivity2::class, CollectionContactsActivity2::class.java.name, null).apply {
            // In the fragment path the extras go into the callback given to setOnCreateIntent
            // rather than into a ready-made Intent; the third argument to newInstance2 is null.
            setOnCreateIntent {
                it.putExtra("isSelectMode", isSelectMode)
                it.putExtra("submit", submit)
            }
        }
        // If no host is registered under "default", the safe call skips the push and nothing is
        // opened.
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
    } else {
        val intent = Intent(this, CollectionContactsActivity2::class.java)
        intent.putExtra("isSelectMode", isSelectMode)
        intent.putExtra("submit", submit)
        startActivity(intent)
    }

}

fun Context.startCollectionContactsActivity(isSelectMode: Boolean,
                                            submit: Boolean, mode: Int) {
    if (checkLandscape()) {
        val fragment = ActivityFragment.newInstance2(CollectionContactsActivity2::class, CollectionContactsActivity2::class.java.name, null).apply {
            setOnCreateIntent {
                it.putExtra("isSelectMode", isSelectMode)
                it.putExtra("submit", submit)
                it.putExtra("mode", mode)
            }
        }
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
    } else {
        val intent = Intent(this, CollectionContactsActivity2::class.java)
        intent.putExtra("isSelectMode", isSelectMode)
        intent.putExtra("submit", submit)
        intent.putExtra("mode", mode)
        startActivity(intent)
    }

}
