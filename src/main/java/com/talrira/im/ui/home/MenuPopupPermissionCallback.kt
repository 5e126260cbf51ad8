/*
 * Answers the camera permission request made by MenuPopupClickListener. The scanner opens only
 * when the permission is granted.
 */
package com.talrira.im.ui.home

import com.talrira.im.utils.PermissionsUtils
import com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity

class MenuPopupPermissionCallback(val listener: MenuPopupClickListener) : PermissionsUtils.RequestPermissionsCallBack {
    override fun onGranted() {
        CustomCaptureActivity.start(listener.activity)
    }

    /**
     * If the user refuses, nothing opens and no message is shown.
     */
    override fun onRefused() {}

    override fun onRequest() {}

}
