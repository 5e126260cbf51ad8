package cn.talrira.signpad

import android.app.Activity

/**
 * Told by the signature pad screen when the user saves (path of the PNG written) or cancels.
 */
interface IActivitySignPadBehavior {
    fun onSave(activity: Activity?, requestCode: Int, saveFileUrl: String?)

    fun onCancel(activity: Activity?, requestCode: Int)
}
