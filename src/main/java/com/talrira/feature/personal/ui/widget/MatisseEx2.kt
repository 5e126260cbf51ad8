/*
 * Adds a forResult overload to SelectionCreator. When black status bar text is requested, it
 * launches CustomMatisseActivity with the given request code; otherwise it uses the library's own
 * forResult.
 */
package com.talrira.feature.personal.ui.widget

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import com.talrira.feature.personal.ui.CustomMatisseActivity
import com.zhihu.matisse.SelectionCreator

@Keep
fun SelectionCreator.forResult(activity: Activity, requestCode: Int, isStatusbarTextColorBlack : Boolean) {
    if (isStatusbarTextColorBlack) {
        val intent = Intent(activity, CustomMatisseActivity::class.java)
        activity.startActivityForResult(intent, requestCode)
    }
    else {
        forResult(requestCode)
    }
}
