/*
 * Second stage of the grant chain: marks the image permission granted and opens the chooser.
 */
package com.talrira.feature.webview

class ChooseImagePermissionCallback(private val outer: DoJsRequestPermissionCallback) :
    CordovaWebViewActivity.ImlPermissionCallBack() {
    override fun onGranted() {
        outer.activity.mResponseImgPermission = true
        // tmpParams must be set beforehand; the !! throws if it is null.
        outer.activity.doChooseImage(outer.activity.tmpParams!!)
    }

}
