/*
 * Opens the main member search. In landscape it wraps the activity in an ActivityFragment and
 * pushes it onto the default navigation host; otherwise it starts a normal activity.
 */
package com.mivinia.call.activity

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import kotlin.jvm.JvmStatic

open class SearchMemberMainActivity : SearchMemberVariantActivity() {
    companion object {
        @JvmStatic
        fun startSearchMemberActivity(context: Context) {
            if(checkLandscape(context)) {
                val className = SearchMemberMainActivity::class.java.name
                val fragment = ActivityFragment.newInstance2(SearchMemberMainActivity::class, className, null)
                // If no "default" host is registered, the safe call starts nothing.
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
            } else {
                context.startActivity(Intent(context, SearchMemberMainActivity::class.java))
            }
        }
    }
}
