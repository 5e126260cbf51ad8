/*
 * Checks and requests Android runtime permissions for a Context, an Activity or a Fragment,
 * treating a set as granted only when each listed permission is. Requests ask only for the
 * permissions still missing. They are issued from the activity or fragment passed in, so the
 * answer arrives there.
 */
package cn.talrira.io.rong.imkit.utilities

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime permission checks. requestPermissions returns true when every permission is already
 * granted; otherwise it asks for the missing ones and returns false, and the answer arrives in
 * onRequestPermissionsResult with the given request code.
 */
class PermissionCheckUtil {

    companion object {

        @JvmStatic
        fun checkPermissions(context: Context?, permissions: Array<String>): Boolean {
            // A null context counts as not granted; an empty permission array counts as granted.
            if (context == null) return false
            return permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }

        @JvmStatic
        @JvmOverloads
        fun requestPermissions(activity: Activity?, permissions: Array<String>, requestCode: Int = 0): Boolean {
            // Without an activity, nothing is requested and false is returned.
            if (activity == null) return false
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) return true
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
            return false
        }

        @JvmStatic
        @JvmOverloads
        fun requestPermissions(fragment: Fragment, permissions: Array<String>, requestCode: Int = 0): Boolean {
            // A fragment not attached to a context requests nothing and returns false.
            val context = fragment.context ?: return false
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) return true
            // Requesting from the fragment routes the result to the fragment's own callback.
            fragment.requestPermissions(missing.toTypedArray(), requestCode)
            return false
        }
    }
}
