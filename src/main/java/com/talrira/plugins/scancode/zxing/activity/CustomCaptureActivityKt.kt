/*
 * Launch helpers for CustomCaptureActivity that pass options as the extras "scanType", "title" and
 * "needResult". The one-argument overload asks for camera permission on API 23 and later before
 * opening the scanner. The other overloads start it directly. The extension function starts it for
 * a result under request code 161. JvmName lets Java callers use them as static methods of
 * CustomCaptureActivityKt.
 */
@file:JvmName("CustomCaptureActivityKt")

package com.talrira.plugins.scancode.zxing.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build

import com.talrira.feature.plugins.R
import com.talrira.im.utils.PermissionsUtils

fun startCustomCaptureActivity(context: Activity, scanType: String?) {
    val intent = Intent(context, CustomCaptureActivity::class.java)
    // The extra is put even when scanType is null, unlike startCaptureActivity.
    intent.putExtra("scanType", scanType)
    context.startActivity(intent)
}

fun startCustomCaptureActivity(context: Activity) {
    val mPermissionList = ArrayList<String>()
    mPermissionList.add(Manifest.permission.CAMERA)
    // Below Android M, permissions are granted at install time, so the scanner opens without a
    // runtime request.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PermissionsUtils.grantCameraPeromissions(
            context,
            1001,
            object : PermissionsUtils.RequestPermissionsCallBack {
                override fun onGranted() {
                    startCaptureActivity(context)
                }

                // A refusal, like onRequest, does nothing and the scanner is not opened.
                override fun onRefused() {
                }

                override fun onRequest() {
                }
            })
    } else {
        startCaptureActivity(context)
    }
}

fun startCaptureActivity(context: Activity, scanType: String? = null) {
    val intent = Intent(context, CustomCaptureActivity::class.java)
    intent.putExtra("title", context.getString(R.string.webview_capture_title))
    // A null or empty scanType is left out of the intent entirely.
    if (!scanType.isNullOrEmpty()) {
        intent.putExtra("scanType", scanType)
    }
    context.startActivity(intent)
}

fun Activity.startCustomCaptureActivityForResult(scanType: String?) {
    val intent = Intent(this, CustomCaptureActivity::class.java)
    intent.putExtra("scanType", scanType)
    intent.putExtra("needResult", true)

    startActivityForResult(intent, 161)
}
