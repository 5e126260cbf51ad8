/*
 * Pairs a lifecycle stage with the name of the activity that reached it.
 */
package cn.talrira.android.app

import androidx.annotation.Keep

@Keep
data class ActivityLifecycleEvent(
    val mode: ActivityLifecycleMode,
    val activityName: String
)
