/*
 * On its grant, clears the image-permission flag and requests a further grant with code 1001,
 * which ChooseImagePermissionCallback completes by setting it true.
 */
package com.talrira.feature.webview

import com.talrira.im.utils.PermissionsUtils

class DoJsRequestPermissionCallback(val activity: CordovaWebViewActivity) :
    CordovaWebViewActivity.ImlPermissionCallBack() {
    override fun onGranted() {
        activity.mResponseImgPermission = false
        PermissionsUtils.grantCameraPeromissions(
            activity, 1001,
            ChooseImagePermissionCallback(this)
        )
    }
}
