/*
 * Launches a registered Activity by route name from any Context. A name found in the Kotlin-class
 * map wins over the Java-class map, and an unknown name only logs a warning. For a Kotlin-class
 * route on a landscape context, the Activity is wrapped in an ActivityFragment and handed to the
 * "default" navigation host; otherwise an Intent is built and started directly. Every path puts
 * the extras first, then runs the caller's action, then adds FLAG_ACTIVITY_NEW_TASK when the
 * Context is not an Activity.
 */
@file:JvmName("FRouterKt")

package com.talrira.business.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.util.Log
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads gives Java callers overloads that leave out extras, or both extras and action.
 */
@JvmOverloads
fun Context.start(name: String, extras: Bundle? = null, action: ((Intent) -> Unit)? = null) {
    if (FRouter.routes.containsKey(name) || FRouter.kroutes.containsKey(name)) {
        if (FRouter.kroutes.containsKey(name)) {
            val kc = FRouter.kroutes[name]!!
            // Only Kotlin-class routes take this fragment path; Java-class routes always start as
            // a plain Activity, whatever the orientation.
            if (this.checkLandscape()) {//横屏，使用Activity Fragment显示
                    val activityId = kc.java.name
                    val activityFragment = ActivityFragment()

                    @Suppress("UNCHECKED_CAST") activityFragment.setActivityClass(kc)
                    activityFragment.setActivityId(activityId)
                    activityFragment.setIntent(null)
                    // The fragment's Intent is not built here, so extras, the action and the
                    // new-task flag are applied inside this callback rather than on an Intent in
                    // hand.
                    activityFragment.setOnCreateIntent { intent ->
                        if (extras != null) {
                            intent.putExtras(extras)
                        }
                        action?.invoke(intent)
                        if(this !is Activity){
                            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    // If no host is registered under "default", the safe call skips the launch
                    // silently, without the warning logged for unknown names.
                    NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment)
            } else {
                val intent = Intent(this, kc.java)
                if (extras != null) {
                    intent.putExtras(extras)
                }
                action?.invoke(intent)
                // Android requires the new-task flag when an Activity is started from a
                // non-Activity Context such as an Application or Service.
                if(this !is Activity){
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }

        } else {
            // The outer check guarantees the name is in this map when the Kotlin-class map lacks
            // it, so the lookup is not null here.
            val c = FRouter.routes[name] as Class<*>
            val intent = Intent(this, c)
            if (extras != null) {
                intent.putExtras(extras)
            }
            // The action runs after the extras are put, so it can read or overwrite them.
            action?.invoke(intent)
            if(this !is Activity){
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    } else {
        Log.w("FRouter", "start route $name not found")
    }
}
