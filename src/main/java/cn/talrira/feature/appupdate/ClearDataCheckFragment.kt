package cn.talrira.feature.appupdate

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.talrira.feature.appupdate.AppUpdateContext2

/**
 * Put on the splash screen when a new install must start from clean data: asks for the storage
 * permission the install marker needs, then opens the clear-data screen. Without the permission
 * the splash screen is closed.
 */
class ClearDataCheckFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            showClearData()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                AppUpdateContext2.PERMISSIONS_REQUEST_APP_UPDATE_CLEAR_DATA
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != AppUpdateContext2.PERMISSIONS_REQUEST_APP_UPDATE_CLEAR_DATA) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showClearData()
        } else {
            activity?.finish()
        }
    }

    private fun showClearData() {
        val activity = activity ?: return
        AppUpdateContext2.showClearDataActivity(activity)
        activity.finish()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ClearDataCheckFragment = ClearDataCheckFragment()
    }
}
