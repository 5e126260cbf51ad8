// Stand-in for didikee AndroidPermissionsHelper (PermissionsHelper), not served by any registry:
// checks a set of runtime permissions, requests the missing ones and reports when all are granted.
package didikee.com.permissionshelper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    public static final int PERMISSIONS_REQUEST_CODE = 42;

    private Activity mActivity;
    private final String[] mPermissions;
    private OnPermissionListener mListener;

    public PermissionsHelper(Activity activity, String[] permissions) {
        mActivity = activity;
        mPermissions = permissions == null ? new String[0] : permissions;
    }

    public boolean checkAllPermissions(String[] permissions) {
        return getDeniedPermissions(permissions).isEmpty();
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String p : permissions) {
            if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    public void startRequestNeedPermissions() {
        List<String> denied = getDeniedPermissions(mPermissions);
        if (denied.isEmpty()) {
            if (mListener != null) {
                mListener.onAllNeedPermissionsGranted();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.requestPermissions(denied.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE || mListener == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mListener.onPermissionsDenied();
                return;
            }
        }
        mListener.onAllNeedPermissionsGranted();
    }

    public void setonAllNeedPermissionsGrantedListener(OnPermissionListener listener) {
        mListener = listener;
    }

    public void onDestroy() {
        mActivity = null;
        mListener = null;
    }

    public interface OnPermissionListener {
        void onAllNeedPermissionsGranted();

        void onPermissionsDenied();
    }
}
