/*
 * Reports device and OS details as strings: Build fields, the Bluetooth adapter name, screen size
 * and phone identifiers from TelephonyManager. Everything sits in the companion object, so callers
 * need no instance. getImeiAndMeid builds a comma-separated identifier string and relies on
 * getImsi for its short form. When reading identifiers fails, it falls back to DeviceUtils instead
 * of throwing.
 */
package com.talrira.im.utils

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import cn.talrira.io.rong.imlib.common.DeviceUtils

class EnvironmentUtils {

    companion object {
        val TAG = "EnvironmentUtils"

        // Device capability & Information
        val OSVersion: String
            get() = android.os.Build.VERSION.RELEASE

        val OSName
            get() = "android"

        val productName: String
            get() = android.os.Build.PRODUCT

        val modelName: String
            get() = android.os.Build.MODEL

        val brand: String
            get() = android.os.Build.BRAND


        /**
         * The suppression covers reading the adapter name. With no Bluetooth adapter, the Elvis
         * operator gives "Unknown". Any exception, such as a missing permission, is printed and
         * also yields "Unknown".
         */
        @get:SuppressLint("MissingPermission")
        val deviceName
            get() = try {
                BluetoothAdapter.getDefaultAdapter()?.name ?: "Unknown"
            } catch (e: Exception) {
                "Unknown".also { e.printStackTrace() }
            }


        /**
         * Reads the default display of the context's WindowManager, and height comes first: a
         * display 1080 wide and 1920 high gives "1920x1080".
         */
        fun getDisplayMetrics(context: Context): String {
            val metrics = DisplayMetrics()
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels
            return "$heightPixels" + 'x' + "$widthPixels"
        }

        /**
         * A null subscriber ID and a SecurityException both give an empty string. Other exceptions
         * are not caught here and reach the caller.
         */
        fun getImsi(mContext: Context): String {
            return try {
                val telephonyManager =
                    mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telephonyManager.subscriberId ?: ""

            } catch (ex: SecurityException) {
                Log.e(TAG, "getImsi fails,SecurityException!!!")
                ""
            }

        }


        //获取设备IMEI
        fun getImeiAndMeid(mContext: Context): String {
            // When AppUtils.isUsingSolidKey() holds and READ_PHONE_STATE is not granted, the
            // result has only two fields: DeviceUtils.getDeviceIMEI, then the IMSI. If getImsi
            // returns empty, the string ends in a bare comma.
            if (AppUtils.isUsingSolidKey()) {
                if (!PermissionsUtils.isGrantedPermissions(
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        mContext
                    )
                ) {
                    val deviceIMEI = DeviceUtils.getDeviceIMEI(mContext)
                    return "$deviceIMEI,${getImsi(mContext)}"
                }
            }
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as
                    TelephonyManager
            var imei: String?
            var meid: String?
            var eben: String?
            var imsi: String?
            try {
                // getDeviceId(int) is looked up by reflection and called with slots 1 and 2 for
                // meid and eben. Any exception, including a missing method or permission, returns
                // DeviceUtils.getDeviceIMEI alone, with no commas.
                val method = TelephonyManager::class.java
                    .getMethod("getDeviceId", Int::class.javaPrimitiveType)
                imei = telephonyManager.deviceId
                meid = method.invoke(telephonyManager, 1) as String?
                eben = method.invoke(telephonyManager, 2) as String?
                imsi = telephonyManager.subscriberId
            } catch (e: Exception) {
                e.printStackTrace()
                val deviceIMEI = DeviceUtils.getDeviceIMEI(mContext)
                return deviceIMEI
            }
            // Empty imei and meid become "0", while eben first tries DeviceUtils.getEBenUUID. imsi
            // gets no default, so a null subscriber ID is written as the text null, for example
            // "0,0,0,null".
            if (TextUtils.isEmpty(imei)) {
                imei = "0"
            }
            if (TextUtils.isEmpty(meid)) {
                meid = "0"
            }
            if (TextUtils.isEmpty(eben)) {
                eben = DeviceUtils.getEBenUUID(mContext)
                if (eben == null || TextUtils.isEmpty(eben)) {
                    eben = "0"
                }
            }
            return "$imei,$meid,$eben,$imsi"
        }
    }

}
