/*
 * Opens the activity named by the type parameter. In landscape it is wrapped with its Intent in an
 * ActivityFragment and started on the "default" navigation host under "more"; otherwise the Intent
 * is started as an activity. The three overloads differ only in where the Intent comes from: built
 * for the type, passed in, or built and then edited by a block. If no "default" host is found in
 * landscape, the safe call means nothing opens.
 */
package com.talrira.feature.personal.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

inline fun <reified TActivity: Activity> Context.startFragmentOrActivity(){
    val intent = Intent(this, TActivity::class.java)
    if(checkLandscape(this)){
        val tag = TActivity::class.java.name
        val fragment = ActivityFragment.newInstance(TActivity::class, tag, intent)
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
    }else{
        startActivity(intent)
    }
}

inline fun <reified TActivity: Activity> Context.startFragmentOrActivity(intent: Intent){
    // The passed intent is used as given; TActivity only decides the fragment's class and tag.
    if(checkLandscape(this)){
        val tag = TActivity::class.java.name
        val fragment = ActivityFragment.newInstance(TActivity::class, tag, intent)
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
    }else{
        startActivity(intent)
    }
}

inline fun <reified TActivity: Activity> Context.startFragmentOrActivity(block:(Intent)->Unit){
    val intent = Intent(this, TActivity::class.java)
    // The block runs before the branch, so its extras reach both the fragment and the activity
    // launch.
    block(intent)
    if(checkLandscape(this)){
        val tag = TActivity::class.java.name
        val fragment = ActivityFragment.newInstance(TActivity::class, tag, intent)
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
    }else{
        startActivity(intent)
    }
}
