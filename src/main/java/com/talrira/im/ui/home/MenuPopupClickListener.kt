/*
 * Closes the menu popup, then opens the code-scanning screen. On Android 6.0 and above, the camera
 * permission is requested first, and MenuPopupPermissionCallback opens the scanner once it is
 * granted.
 */
package com.talrira.im.ui.home

import android.os.Build
import android.view.View
import android.widget.PopupWindow
import com.talrira.im.utils.PermissionsUtils
import com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity

class MenuPopupClickListener(val activity: MainBaseActivity ,val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        popupWindow.dismiss()
        // From API 23, camera access needs a runtime grant. Older versions grant it at install, so
        // the scanner opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The callback keeps this listener so it can reach the activity when the grant
            // arrives.
            PermissionsUtils.grantCameraPeromissions(activity, 1001, MenuPopupPermissionCallback(this))
        } else {
            CustomCaptureActivity.start(activity)
        }
    }
}
