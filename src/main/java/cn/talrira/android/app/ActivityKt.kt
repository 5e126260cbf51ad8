/*
 * Launches an activity from any Context, with the target class given as a reified type argument.
 */
package cn.talrira.android.app

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T: Activity> Context.startActivity() {
    val intent = Intent(this, T::class.java)
    // Starting an activity from a non-Activity context, such as an application or service,
    // requires the new-task flag.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    this.startActivity(intent)
}
