/*
 * Runtime permission helpers for activities: each grant method checks a fixed or given set of
 * permissions and takes one of three paths. If all are granted it calls onGranted at once. If the
 * system says a rationale should be shown for any of them, it shows an explanation dialog that
 * leads to the app settings and calls onRequest. Otherwise it asks the system, whose answer
 * arrives later in the activity's onRequestPermissionsResult under the same request code, where
 * anyNotGranted can judge the results. isGrantedPermissions also refills the shared
 * needRequestPermissions list as a side effect.
 */
package com.talrira.im.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talrira.im.common.R;

import java.util.ArrayList;

public class PermissionsUtils {
    public static String GRANT_FAIL_TOAST = "应用没有权限，无法使用该功能";
    /**
     * Request codes callers can pass as permissionId; the code goes with the system request and
     * with the settings launch from the explanation dialog.
     */
    public static final int PERMISSION_CAMERA_CODE = 1001;
    public static final int PERMISSION_LOCATION_CODE = 1002;
    public static final int PERMISSION_VIDEO_CODE = 1003;
    public static final int PERMISSION_SDCARD_CODE = 1004;
    public static final int PERMISSION_AUDIO_CODE = 1005;
    public static final int PERMISSION_BLUETOOTH = 1006;


    public static  String [] MUSTGRANTED_PERMISSIONES={
           Manifest.permission.READ_PHONE_STATE
    };

    /*需要申请但是还没有授权的权限*/
    public static ArrayList<String> needRequestPermissions;

    /**
     * 获得摄像头代码
     *
     * @param app             需要获得的Activity
     * @param requestCallBack 回调
     */
    public static void grantCameraPeromissions(Activity app, int permissionId, RequestPermissionsCallBack requestCallBack) {
        //1. 定义好需要权限
        String[] permissionTable = {Manifest.permission.CAMERA };
        //2. 判断是否已经授权
        if (!isGrantedPermissions(permissionTable, app)) {
            /*2.1 判断是否需要解释*/
            if (isShouldShowRequestPermissionRationale(app, permissionTable)) {
                // On OK this dialog opens the app settings through SettingUtil.go2Setting with
                // permissionId; no system permission prompt is raised on this path.
                getExplanationDialog(app, permissionTable, permissionId, true).show();
                //2.1.1 回调     
                if (requestCallBack != null) {
                    // onRequest signals that a rationale was shown instead of a grant, so the
                    // caller learns the outcome only later.
                    requestCallBack.onRequest();
                }
            } else {
                //2.2  没有权限，并且不需要解释，请求权限
                app.requestPermissions(permissionTable, permissionId);
            }
            //3.1 已经授权，回调 
        } else {
            // onGranted fires only on this path; a grant made through the system prompt or through
            // settings is not reported through the callback.
            if (requestCallBack != null) {
                requestCallBack.onGranted();
            }
        }
    }

    /**
     * 获取定位的代码
     */
    public static void grantLocationPeromissions(Activity app, int permissionId, RequestPermissionsCallBack requestCallBack) {
        // Both location permissions must be granted; if either is missing, both are requested
        // together.
        String[] permissionTable = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!isGrantedPermissions(permissionTable, app)) {
            if (isShouldShowRequestPermissionRationale(app, permissionTable)) {
                // As in the other grant methods, onRequest is called on this path.
                getExplanationDialog(app, permissionTable, permissionId, true).show();
                if (requestCallBack != null) {
                    requestCallBack.onRequest();
                }
            } else {
                // No callback is called here; the answer reaches the activity's
                // onRequestPermissionsResult with permissionId.
                app.requestPermissions(permissionTable, permissionId);
            }
        } else {
            if (requestCallBack != null) {
                requestCallBack.onGranted();
            }
        }
    }

    /**
     * 获得录音和音频代码
     */
    public static void grantRecordPeromissions(Activity app, int permissionId, RequestPermissionsCallBack requestCallBack) {
        // Only RECORD_AUDIO is checked here, unlike grantAudioPeromissions, which adds the two
        // storage permissions.
        String[] permissionTable = {Manifest.permission.RECORD_AUDIO};
        if (!isGrantedPermissions(permissionTable, app)) {
            if (isShouldShowRequestPermissionRationale(app, permissionTable)) {
                getExplanationDialog(app, permissionTable, permissionId, true).show();
                //2.1.1 回调     
                if (requestCallBack != null) {
                    requestCallBack.onRequest();
                }
            } else {
                app.requestPermissions(permissionTable, permissionId);
            }
        } else {
            if (requestCallBack != null) {
                requestCallBack.onGranted();
            }
        }
    }

    /**
     * 申请SD卡权限
     */
    public static void grantSDcardPeromissions(Activity app, int permissionId, RequestPermissionsCallBack requestCallBack) {
        // Read and write storage are checked as a pair, so one denied permission puts both into
        // the request.
        String[] permissionTable = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!isGrantedPermissions(permissionTable, app)) {
            if (isShouldShowRequestPermissionRationale(app, permissionTable)) {
                getExplanationDialog(app, permissionTable, permissionId, true).show();
                //2.1.1 回调     
                if (requestCallBack != null) {
                    requestCallBack.onRequest();
                }
            } else {
                app.requestPermissions(permissionTable, permissionId);
            }
        } else {
            if (requestCallBack != null) {
                requestCallBack.onGranted();
            }
        }
    }

    /**
     * 申请蓝牙配置权限
     */
    public static void grantBlueToothPeromissions(Activity app, int permissionId, RequestPermissionsCallBack requestCallBack) {
        // Bluetooth and Bluetooth admin are checked and requested as one set.
        String[] permissionTable = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        if (!isGrantedPermissions(permissionTable, app)) {
            if (isShouldShowRequestPermissionRationale(app, permissionTable)) {
                getExplanationDialog(app, permissionTable, permissionId, true).show();
                //2.1.1 回调     
                if (requestCallBack != null) {
                    requestCallBack.onRequest();
                }
            } else {
                app.requestPermissions(permissionTable, permissionId);
            }
        } else {
            if (requestCallBack != null) {
                requestCallBack.onGranted();
            }
        }
    }


    /**
     * 一次性申请所有关于音频的权限
     */
    public static void grantAudioPeromissions(Activity app, int permissionId, RequestPermissionsCallBack requestCallBack) {
        // Storage and recording are checked together: if storage is granted but RECORD_AUDIO is
        // denied, all three are still sent to requestPermissions.
        String[] permissionTable = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        if (!isGrantedPermissions(permissionTable, app)) {
            if (isShouldShowRequestPermissionRationale(app, permissionTable)) {
                getExplanationDialog(app, permissionTable, permissionId, true).show();
                //2.1.1 回调     
                if (requestCallBack != null) {
                    requestCallBack.onRequest();
                }
            } else {
                app.requestPermissions(permissionTable, permissionId);
            }
        } else {
            if (requestCallBack != null) {
                requestCallBack.onGranted();
            }
        }
    }

    /**
     * Same flow with a table the caller supplies; an empty table counts as fully granted and goes
     * straight to onGranted.
     */
    public static void grantPeromissions(Activity app, int permissionId, String[] permissionTable, RequestPermissionsCallBack requestCallBack) {
        if (!isGrantedPermissions(permissionTable, app)) {
            if (isShouldShowRequestPermissionRationale(app, permissionTable)) {
                getExplanationDialog(app, permissionTable, permissionId, true).show();
                //2.1.1 回调     
                if (requestCallBack != null) {
                    requestCallBack.onRequest();
                }
            } else {
                app.requestPermissions(permissionTable, permissionId);
            }
        } else {
            if (requestCallBack != null) {
                requestCallBack.onGranted();
            }
        }
    }

    public static void showFailToast() {

    }


    /**
     * 获取警告提示框
     */
    public static AlertDialog getWarningDialog(final Activity activity) {
        // The builder is themed with R.style.myDialog through a ContextThemeWrapper, as in both
        // explanation dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.myDialog));

        // The dialog cannot be cancelled, so it closes only through the button that finishes the activity.
        builder.setCancelable(false);
        builder.setTitle("权限请求失败，程序即将关闭")
                .setMessage("由于您没有打开应用所需权限（或被系统自动禁止）\n\n请自行打开以下权限：\n位置信息、存储空间、日历、电话、相机、通讯录、麦克风\n\n才能正常使用")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                        dialog.dismiss();
                    }
                });
        // create builds the dialog without showing it; the caller has to call show.
        return builder.create();
    }

    /**
     * 获取操作解释提示框
     */
    public static AlertDialog getExplanationDialog(final Activity activity,
                                                   final String[] permissions, final int permissionRequestCode,
                                                   boolean isCancel) {
        // Builds the rationale dialog that every grant method uses; its OK button sends the user
        // to the settings screen through SettingUtil.go2Setting with the request code.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.myDialog));

        builder.setTitle("权限请求").setMessage("必须打开提示权限，您才能正常使用")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        SettingUtil.go2Setting(activity, permissionRequestCode);
                        dialog.dismiss();
                    }
                });
        // The grant methods pass true, so their dialogs can be cancelled with back without
        // reaching settings.
        if (!isCancel) {
            builder.setCancelable(false);
        }
        return builder.create();
    }

    /**
     * Fragment variant: the theme wraps the fragment's host activity, and go2Setting receives the
     * fragment rather than an activity.
     */
    public static AlertDialog getExplanationDialog(final Fragment fragment,
                                                   final String[] permissions, final int permissionRequestCode,
                                                   boolean isCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(fragment.getActivity(), R.style.myDialog));

        builder.setTitle("权限请求").setMessage("必须打开提示权限，您才能正常使用")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        SettingUtil.go2Setting(fragment, permissionRequestCode);
                        dialog.dismiss();
                    }
                });
        if (!isCancel) {
            builder.setCancelable(false);
        }
        return builder.create();
    }

    /*权限被拒绝时 需要解释 返回值：true 需要给出提示，false不需要给出 */
    public static boolean isShouldShowRequestPermissionRationale(Activity app, String premission[]) {
        // Returns true as soon as one permission needs a rationale, which Android reports only
        // after an earlier denial; an empty array gives false.
        boolean isTip = false;
        for (String per : premission) {
            isTip = ActivityCompat.shouldShowRequestPermissionRationale(app, per);
            if (isTip) {
                return true;
            }
        }
        return isTip;
    }

    /*返回是否已经全部授权*/
    public static boolean isGrantedPermissions(String[] permissionTable, Context app) {
        // The shared list is replaced on every call, so it holds only the permissions missing from
        // the latest check; with table {CAMERA, RECORD_AUDIO} and only audio denied, it becomes
        // [RECORD_AUDIO] and the method returns false.
        needRequestPermissions = new ArrayList<>();
        boolean isAllGranted = true;
        boolean isTemp = false;
        for (String permission : permissionTable) {
            // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, counts as
            // missing.
            isTemp = ContextCompat.checkSelfPermission(app, permission) == PackageManager.PERMISSION_GRANTED;
            if (!isTemp) {
                /*在未授权table里面添加没有授权的权限*/
                needRequestPermissions.add(permission);
            }
            // The loop does not stop at the first denial, so every missing permission is
            // collected.
            isAllGranted = isAllGranted && isTemp;
        }
        return isAllGranted;
    }

    /*判断权限的授权情况*/
    public static boolean anyNotGranted(int[] grantResults) {
        // True if any entry is not PERMISSION_GRANTED; for example {GRANTED, DENIED} gives true,
        // and an empty array gives false.
        boolean notGranted = false;

        for (int grantResult : grantResults) {
            if (grantResult !=PackageManager.PERMISSION_GRANTED){
                notGranted = true;
            }
        }
        return notGranted;
    }


    /**
     * 权限请求反映情况
     */
    public interface RequestPermissionsCallBack {
        /**
         * 被授权
         */
        void onGranted();

        /**
         * 申请提示
         */
        void onRequest();

        /**
         * 被拒绝
         */
        void onRefused();
    }
}
