/*
 * Keeps one process-wide, ordered list of weakly held activities, reached through getInstance. add
 * appends to the list and remove drops every entry pointing at that activity. The last entry
 * counts as the current activity. Weak references let collected activities be cleared, so the
 * getters can meet null referents.
 */
package com.talrira.im.base

import android.app.Activity
import androidx.annotation.Keep
import java.lang.ref.WeakReference

@Keep
class MyActivityManager {
    private var mActivities: MutableList<WeakReference<Activity>> = mutableListOf()

    fun add(activity: Activity) {
        mActivities.add(WeakReference(activity))
    }

    fun remove(activity: Activity) {
        mActivities.removeAll {
            it.get() == activity
        }
    }

    //当前活动的activity
    val currentActivity: Activity?
        get() {
            return mActivities.lastOrNull()?.get()
        }

    //Activity列表的大小
    val activityListSize: Int
        get() {
            // This also counts references whose activity has already been collected.
            return mActivities.size
        }

    /**
     * 获取Activity列表
     */
    val activityList: List<Activity>
        get() {
            return mActivities.mapNotNull {
                it.get()
            }
        }

    fun finishAllActivity() {
        return mActivities.forEach {
            it.get()?.finish()
        }
    }

    //获取倒数第二个acitivty
    val secLastActivity: Activity?
        get() {
            // With fewer than two entries this falls back to currentActivity. For example, a size
            // of 1 returns that single activity, and an empty list returns null.
            return if (mActivities.size >= 2) {
                mActivities[mActivities.size - 2].get()
            } else currentActivity

        }

    companion object {

        private val instance = MyActivityManager()

        @JvmStatic
        fun getInstance(): MyActivityManager {
            return instance
        }
    }

}
