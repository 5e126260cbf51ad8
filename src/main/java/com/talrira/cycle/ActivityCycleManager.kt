/*
 * Lets code register activity lifecycle listeners under a group name and fans each lifecycle call
 * for that group out to them. Calls for a group with no listeners do nothing.
 */
package com.talrira.cycle

import android.app.Activity
import android.os.Bundle
import androidx.annotation.Keep
import java.util.ArrayList
import java.util.HashMap

@Keep
class ActivityCycleManager {
    companion object {
        /**
         * Listeners per group, kept in registration order, which is also the order they are
         * called.
         */
        private val cycles = HashMap<String, ArrayList<IActivityCycle>>()
        fun add(group: String, cycle: IActivityCycle) {
            cycles.getOrPut(group) { ArrayList<IActivityCycle>() }.add(cycle)
        }

        fun onCreate(group: String, activity: Activity, savedInstanceState: Bundle?) {
            val cycle = cycles[group]
            // A null saved state becomes an empty Bundle, so listeners always receive a non-null
            // one.
            cycle?.forEach { it.onCreate(activity, savedInstanceState ?: Bundle()) }
        }

        fun onDestroy(group: String, activity: Activity) {
            cycles[group]?.forEach { it.onDestroy(activity) }
        }

        fun onResume(group: String, activity: Activity) {
            cycles[group]?.forEach { it.onResume(activity) }
        }

        fun onPause(group: String, activity: Activity) {
            cycles[group]?.forEach { it.onPause(activity) }
        }

    }
}
