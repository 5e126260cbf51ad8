/*
 * Checks and requests Android runtime permissions for an Activity and reports the outcome through
 * callbacks. checkPermissions finds which permissions are not yet granted, then either shows an
 * explanation dialog or asks the system directly. It also counts repeated attempts for the same
 * permission set; once the limit is reached, it shows a dialog whose OK button finishes the
 * activity. The host activity must pass its onRequestPermissionsResult and onActivityResult calls
 * to the same instance, which hands them to the callback stored earlier. All state lives in the
 * instance, and getInstance always builds a new one.
 */
package com.talrira.android.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrira.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class PermissionUtils {
    /**
     * The seven permissions that checkAllNeedPermissions asks for in one request.
     */
    public static final String[] REQUEST_PERMISSIONS_OPENED = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
    };

    public static final String[] REQUEST_PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE
    };

    public static final String[] REQUEST_PERMISSIONS_SMS = {
            Manifest.permission.SEND_SMS
    };

    public static final int REQUEST_PERMISSION_CODE = 101;
    public static final int OVERLAY_PERMISSION_REQ_CODE = 201;

    /**
     * Three calls for the same set are allowed; the fourth call shows the closing dialog instead.
     * The counter moves 0→1, 1→2, 2→3, and then 3 >= 3 stops the request.
     */
    public static final int ENSURE_PERMISSIONS_RETRY_TIMES_LIMIT = 3;

    private final Context mContext;
    private Activity activity;
    /**
     * Rebuilt by each isGrantedPermissions call with the permissions not yet granted;
     * checkPermissions reads it right after that call.
     */
    private List<String> needRequestPermissions;
    /**
     * Shared by the explanation dialog and the closing dialog, so each OK listener can dismiss
     * whichever dialog was shown last.
     */
    private AlertDialog alertDialog;
    private int ensurePermissionsRetryTimes = 0; //确保获得权限重试次数
    private String[] currentRequestPermission = new String[]{}; //当前请求的权限

    /**
     * Each call returns a fresh object with a zero retry count and no callbacks, so callers must
     * keep one instance to get counting and result delivery.
     */
    public static PermissionUtils getInstance(Context mContext) {
        return new PermissionUtils(mContext);
    }

    private PermissionUtils(Context mContext) {
        this.mContext = mContext;
        // The context must be an Activity, because this cast throws otherwise and every request
        // and dialog action goes through it.
        this.activity = (Activity) mContext;
    }

    /**
     * Returns true only when every entry is granted, and records the others as a side effect. For
     * example, {CAMERA, RECORD_AUDIO} with only CAMERA granted returns false and leaves
     * needRequestPermissions as [RECORD_AUDIO]. An empty array returns true.
     */
    private boolean isGrantedPermissions(String[] smsReadPermissionsDesc) {
        needRequestPermissions = new ArrayList<>();
        boolean cachedAllGranted = true;
        for (String str : smsReadPermissionsDesc) {
            boolean granted = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, str));
            if (!granted) {
                needRequestPermissions.add(str);
            }
            cachedAllGranted = cachedAllGranted && granted;
        }
        return cachedAllGranted;
    }

    /**
     * Returns true as soon as any one permission wants a rationale; the loop stops at the first
     * match.
     */
    private boolean isShouldShowRequestPermissionRationale(String[] needPers) {
        boolean cachedShow = false;
        for (String str : needPers) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, str)) {
                cachedShow = true;
                break;
            }
        }
        return cachedShow;
    }

    @SuppressLint("RestrictedApi")
    private void showExplanations(String title, String message, String[] permissions, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.myDialog));
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request starts only when OK is pressed; the dialog cannot be
                        // cancelled another way.
                        activity.requestPermissions(permissions, requestCode);
                        alertDialog.dismiss();
                    }
                });

        // Stored in the field so the OK listener can reach and dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    public boolean checkAllNeedPermissions(RequestPermissionsCallback requestPermissionsCallback) {
        return checkPermissions(REQUEST_PERMISSIONS_OPENED, requestPermissionsCallback);
    }

    public boolean checkPermission(String permissions, RequestPermissionsCallback requestPermissionsCallback) {
        return checkPermissions(new String[]{permissions}, requestPermissionsCallback);
    }

    @SuppressLint("RestrictedApi")
    public boolean checkPermissions(String[] permissions, RequestPermissionsCallback requestPermissionsCallback) {
        // Below API 23 there are no runtime grants, so the method returns true without checking
        // anything and without storing the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Kept so the later onRequestPermissionsResult call knows whom to notify.
            this.requestPermissionsCallback = requestPermissionsCallback;

            // Contents are compared, so the count resets whenever a different set of permissions
            // is requested; an array with equal contents keeps counting.
            if (!Arrays.equals(currentRequestPermission, permissions)) {
                ensurePermissionsRetryTimes = 0;
            }

            // 重试次数用尽时提示并关闭页面
            if (ensurePermissionsRetryTimes >= ENSURE_PERMISSIONS_RETRY_TIMES_LIMIT) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.myDialog));
                builder.setTitle("权限请求失败，程序即将关闭")
                        .setMessage("由于您没有打开应用所需权限（或被系统自动禁止）\n\n请自行打开以下权限：\n位置信息、存储空间、日历、电话、相机、通讯录、麦克风\n\n才能正常使用")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing the activity is the only way out of this dialog; the
                                // method returns false without requesting anything.
                                activity.finish();
                                alertDialog.dismiss();
                            }
                        });

                alertDialog = builder.create();
                alertDialog.show();
                return false;
            }

            // The count is raised before the grant check and reset once everything is granted.
            ensurePermissionsRetryTimes += 1;
            // Remembered for the next call's Arrays.equals check, which decides whether the
            // counter keeps growing.
            currentRequestPermission = permissions;

            if (!isGrantedPermissions(permissions)) {
                // Only the missing permissions are requested, and the request APIs need them as a
                // String[].
                String[] permissionsCopy = new String[needRequestPermissions.size()];
                needRequestPermissions.toArray(permissionsCopy);

                // If any missing permission needs a rationale, all of them go through the dialog
                // and are requested only after OK is pressed.
                if (isShouldShowRequestPermissionRationale(permissionsCopy)) {
                    showExplanations("权限请求", "必须打开提示权限，您才能正常使用", permissionsCopy, REQUEST_PERMISSION_CODE);
                } else {
                    activity.requestPermissions(permissionsCopy, REQUEST_PERMISSION_CODE);
                }
                // The result arrives later through onRequestPermissionsResult, which then calls
                // approved or rejected.
                return false;
            }
            // When everything is already granted, the method returns true at once and the callback
            // is not invoked.
            ensurePermissionsRetryTimes = 0;
        }
        return true;
    }

    @Keep
    public static abstract class RequestPermissionsCallback {
        public abstract void approved();

        public abstract void rejected();
    }

    public RequestPermissionsCallback requestPermissionsCallback = null;

    /**
     * An empty result array gives true and so counts as rejected.
     */
    public static boolean anyNotGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return true;
        }
        for (int result : grantResults) {
            // A single denial is enough: {GRANTED, DENIED} returns true.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Keep
    public static abstract class OverlaysPermissionCallback {
        public abstract void approved();
    }

    public OverlaysPermissionCallback overlaysPermissionCallback = null;

    /**
     * Only stores the callback, and only on API 23 or later; it always returns true and starts no
     * screen itself.
     */
    public boolean requestOverlaysPermission(OverlaysPermissionCallback overlaysPermissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.overlaysPermissionCallback = overlaysPermissionCallback;
        }
        return true;
    }

    /**
     * The result code is not checked: any result for OVERLAY_PERMISSION_REQ_CODE counts as
     * approved. The callback is then cleared, so it fires at most once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (overlaysPermissionCallback != null) {
            switch (requestCode) {
                case OVERLAY_PERMISSION_REQ_CODE:
                    overlaysPermissionCallback.approved();
                    overlaysPermissionCallback = null;
                    break;
                default:
                    break;
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only REQUEST_PERMISSION_CODE is handled. It uses the callback stored by the last
        // checkPermissions call on this instance.
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                if (anyNotGranted(grantResults)) {
                    requestPermissionsCallback.rejected();
                } else {
                    requestPermissionsCallback.approved();
                }
                break;

        }
    }
}
