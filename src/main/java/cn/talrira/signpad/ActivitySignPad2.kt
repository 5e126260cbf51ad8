/*
 * Launches ActivitySignPad with pen width and request code extras, after storing the behavior in
 * ActivitySignPad's static field.
 */
package cn.talrira.signpad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object ActivitySignPad2 {
    fun startActivity(activity: Context, requestCode: Int,behavior: IActivitySignPadBehavior, penWidth: Float = 11f) {
        // This is set before the start, so the activity can read it when it opens.
        ActivitySignPad.behavior = behavior
        val intent = Intent(activity, ActivitySignPad::class.java)
        val bundle = Bundle()
        bundle.putFloat("penWidth", penWidth)
        bundle.putInt("REQUEST_CODE", requestCode)

        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }
}
