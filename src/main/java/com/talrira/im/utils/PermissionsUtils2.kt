/*
 * Each grant method checks one permission array against the activity and takes one of three paths,
 * in a fixed order. If isGrantedPermissions returns true, onGranted runs at once. Otherwise, if
 * the rationale check is true, the base class's explanation dialog is shown and onRequest is
 * called. Otherwise the system prompt starts through Activity.requestPermissions. No callback runs
 * on that last path, so callers must read the answer in the activity's onRequestPermissionsResult,
 * matched by requestCode.
 */
package com.talrira.im.utils

import android.Manifest
import android.app.Activity

object PermissionsUtils2 : PermissionsUtils() {
    /**
     * 授权相机权限
     */
    fun grantCameraPermissions(
        activity: Activity,
        requestCode: Int,
        callBack: RequestPermissionsCallBack?
    ) {
        // With a single permission, both the granted check and the rationale check see only
        // CAMERA.
        val permissions = arrayOf(Manifest.permission.CAMERA)

        // The granted test comes first, so an already granted permission never shows a dialog or a
        // system prompt.
        when {
            isGrantedPermissions(permissions, activity) -> {
                callBack?.onGranted()
            }

            isShouldShowRequestPermissionRationale(activity, permissions) -> {
                // The dialog gets the same requestCode, so any request it starts is matched by
                // that code in the activity's result handling.
                getExplanationDialog(activity, permissions, requestCode, true).show()

                callBack?.onRequest()
            }
            else -> {
                // Activity.requestPermissions needs API 23 or later. callBack is not used here,
                // and the answer arrives later, not during this call.
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }

    /**
     * 获取用户位置权限
     */
    fun grantLocationPermissions(
        activity: Activity,
        requestCode: Int,
        callBack: RequestPermissionsCallBack?
    ) {
        // Fine and coarse location are passed as one array, so each check and the prompt treat the
        // pair as one request.
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        when {
            isGrantedPermissions(permissions, activity) -> {
                callBack?.onGranted()
            }

            // In this method, the rationale branch shows the dialog and then calls onRequest.
            isShouldShowRequestPermissionRationale(activity, permissions) -> {
                getExplanationDialog(activity, permissions, requestCode, true).show()

                callBack?.onRequest()
            }

            else -> {
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }

    /**
     * 麦克风权限
     */
    fun grantRecordPermissions(
        activity: Activity,
        requestCode: Int,
        callBack: RequestPermissionsCallBack?
    ) {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

        when {
            isGrantedPermissions(permissions, activity) -> {
                callBack?.onGranted()
            }

            isShouldShowRequestPermissionRationale(activity, permissions) -> {
                getExplanationDialog(activity, permissions, requestCode, true).show()

                callBack?.onRequest()
            }
            else -> {
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }

    /**
     * 读取内存权限
     */
    fun grantSDcardPermissions(
        activity: Activity,
        requestCode: Int,
        callBack: RequestPermissionsCallBack?
    ) {
        // Read and write storage share one request, so both answers come back under one
        // requestCode.
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        when {
            isGrantedPermissions(permissions, activity) -> {
                callBack?.onGranted()
            }

            isShouldShowRequestPermissionRationale(activity, permissions) -> {
                getExplanationDialog(activity, permissions, requestCode, true).show()

                callBack?.onRequest()
            }
            else -> {
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }

    /**
     * 蓝牙权限
     */
    fun grantBlueToothPermissions(
        activity: Activity,
        requestCode: Int,
        callBack: RequestPermissionsCallBack?
    ) {
        val permissions = arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)

        when {
            isGrantedPermissions(permissions, activity) -> {
                callBack?.onGranted()
            }

            isShouldShowRequestPermissionRationale(activity, permissions) -> {
                getExplanationDialog(activity, permissions, requestCode, true).show()

                callBack?.onRequest()
            }
            else -> {
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }

    /**
     * 多媒体权限
     */
    fun grantAudioPermissions(
        activity: Activity,
        requestCode: Int,
        callBack: RequestPermissionsCallBack?
    ) {
        // Storage and microphone are asked for together, and these overlap with the arrays in
        // grantSDcardPermissions and grantRecordPermissions.
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )

        when {
            isGrantedPermissions(permissions, activity) -> {
                callBack?.onGranted()
            }

            isShouldShowRequestPermissionRationale(activity, permissions) -> {
                getExplanationDialog(activity, permissions, requestCode, true).show()

                callBack?.onRequest()
            }
            else -> {
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }

    /**
     * 多个权限
     */
    fun grantPermissions(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        callBack: RequestPermissionsCallBack?
    ) {

        // This is the same three-way flow, but the caller's array is passed unchanged to every
        // check and to the request.
        when {
            isGrantedPermissions(permissions, activity) -> {
                callBack?.onGranted()
            }

            isShouldShowRequestPermissionRationale(activity, permissions) -> {
                getExplanationDialog(activity, permissions, requestCode, true).show()

                callBack?.onRequest()
            }
            else -> {
                // The grantResults in onRequestPermissionsResult follow the order of the caller's
                // array.
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }
}
