/*
 * Holds the splash flow until runtime permissions are granted. Each onResume reads the permission
 * list from SplashConext, may first require the draw-over-apps permission, and requests whatever
 * is missing. onRequestPermissionsResult either asks again or shows an explanation dialog that is
 * kept in alertDialog and reused. Once everything is granted, afterEnsurePermissions tells the
 * host activity, which must implement OnFragmentInteractionListener. The isEnsured flag keeps that
 * call to at most once per fragment instance.
 */
package com.talrira.feature.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import cn.talrira.util.BuildConfigUtil
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.utils.PermissionsUtils
import java.lang.reflect.Method

/**
 * A simple [Fragment] subclass.
 * Use the [EnsurePermissionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class EnsurePermissionFragment : Fragment() {
    val TAG = "EnsurePermission"
    /**
     * The runtime request and the overlay settings screen both use this code;
     * onRequestPermissionsResult ignores any other code.
     */
    private val REQUEST_PERMISSION_CODE: Int = 1011
    private var listener: OnFragmentInteractionListener?= null
    /**
     * Both onResume and the result callback can reach afterEnsurePermissions, so this flag stops a
     * second notification.
     */
    private var isEnsured = false

    /**
     * 要判定的权限
     */
    private var mustGrantedPermissions: Array<String> = PermissionsUtils.MUSTGRANTED_PERMISSIONES

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener; any other context fails at attach time with a
        // RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement EnsurePermissionFragment.OnFragmentInteractionListener")
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so permissions are checked again after the user comes back
        // from the overlay settings page or a system dialog.
        ensurePermissions(REQUEST_PERMISSION_CODE)
    }

    private fun ensurePermissions(requestCode: Int) {
        //1.sdk < 23 不需要判定权限
        val ensurePermissions = SplashConext.instance.getEnsurePermissions()
        // Below Android 6.0 permissions are granted at install time, and an empty list leaves
        // nothing to check, so both cases notify the listener at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ensurePermissions.isEmpty()) {
            afterEnsurePermissions()
            return
        }

        //2. 如果开启了此功能, 确保有那个权限
        if (BuildConfigUtil.getBoolean("useDrawOverlaysPermForcely")) {
            Log.i(TAG, "useDrawOverlaysPermForcely")
            if (!canDrawOverlays(requireContext())) {
                Log.i(TAG, "reqDrawOverlaysPerm")
                requestDrawOverlaysPermission(requireActivity(), requestCode)
                return
            }
        }

        //3. 6.0 以上的手机需要判断权限，对没有的权限进行请求
        val permissionArray = ensurePermissions.toTypedArray<String>()
        // If any permission is missing, the whole list is requested again, not only the missing
        // ones.
        if (!PermissionsUtils.isGrantedPermissions(permissionArray, activity)) {
            //不需要解释原因, 直接请求权限
            requestPermissions(permissionArray, requestCode)
        } else {
            afterEnsurePermissions()
        }
    }

    override fun onDestroy() {
        alertDialog?.dismiss()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The list is read again from SplashConext rather than taken from the permissions
        // argument.
        val ensurePermission = SplashConext.instance.getEnsurePermissions()
        val ensurePermissions =  ensurePermission.toTypedArray<String>()
        when(requestCode) {
            REQUEST_PERMISSION_CODE -> {
                // When any result is denied and the helper says a rationale may be shown, the
                // request repeats through ensurePermissions. Otherwise the explanation dialog
                // appears.
                if (PermissionsUtils.anyNotGranted(grantResults)) {
                    val showRequestPermissionRationale =
                        PermissionsUtils.isShouldShowRequestPermissionRationale(
                            activity,
                            ensurePermissions
                        )
                    if (showRequestPermissionRationale) {
                        ensurePermissions(REQUEST_PERMISSION_CODE)
                    } else {
                        // The dialog is built only once and then reused on later denials.
                        if (alertDialog == null){
                            alertDialog =
                                PermissionsUtils.getExplanationDialog(this, ensurePermissions, requestCode, false)
                        }
                        alertDialog?.show()
                    }
                } else { //检测完的时候是否通过了。
                    // When nothing is denied, the full list is still checked against the system
                    // before the listener is notified.
                    if (PermissionsUtils.isGrantedPermissions(ensurePermissions, activity)) {
                        afterEnsurePermissions()
                    }
                }
            }
            else -> return
        }
    }

    /**
     * This dialog is dismissed in onDestroy and again once the permissions are confirmed.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * 权限确认通过后通知监听者, 只执行一次.
     */
    private fun afterEnsurePermissions() {
        if (isEnsured) {
            return
        }
        isEnsured = true
        try {
            // Dismissing is wrapped in try/catch so that a failure here cannot block the listener
            // call below.
            alertDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listener is null after onDetach; in that case nobody is notified, but isEnsured
        // stays true.
        listener?.afterEnsurePermissions()
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        /**
         * The fragment calls this only after every required permission is confirmed, and at most
         * once per instance.
         */
        fun afterEnsurePermissions()
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment EnsurePermissionFragment.
         */
        @JvmStatic
        fun newInstance() = EnsurePermissionFragment()
    }

    /**
     * 是否拥有悬浮窗权限, 低于 23 或检查出错时视为拥有
     *
     * @return true or false.
     */
    private fun canDrawOverlays(context: Context): Boolean {
        Log.i(TAG, "canDrawOverlays()")
        // Settings.canDrawOverlays is looked up by reflection and called with a null receiver
        // because it is static. A failed lookup or call is logged and falls through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val clazz: Class<*> = Settings::class.java
                val canDrawOverlays: Method =
                    clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
                Settings.canDrawOverlays(context)
                return canDrawOverlays.invoke(
                    null,
                    context
                ) as Boolean
            } catch (e: Exception) {
                Log.e(TAG, Log.getStackTraceString(e))
            }
        }
        // Below API 23, or on any error, the permission counts as held, so ensurePermissions goes
        // on to the runtime check.
        return true
    }

    private fun requestDrawOverlaysPermission(activity: Activity, requestCode: Int) {
        Log.i(TAG, "requestDrawOverlaysPermission()")
        // This opens the overlay permission page for this package. The result goes to the
        // activity, and the next onResume does the check again.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.setData(Uri.parse("package:${activity.packageName}"))
        activity.startActivityForResult(intent, requestCode)
    }

}
