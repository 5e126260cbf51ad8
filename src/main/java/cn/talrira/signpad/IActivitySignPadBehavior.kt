package cn.talrira.signpad

import android.app.Activity

/**
 * Told what happened on the signature pad: the signature was saved to a file, or the pad was left
 * without saving.
 */
interface IActivitySignPadBehavior {
    fun onSave(activity: Activity?, requestCode: Int, saveFileUrl: String?)

    fun onCancel(activity: Activity?, requestCode: Int)
}
