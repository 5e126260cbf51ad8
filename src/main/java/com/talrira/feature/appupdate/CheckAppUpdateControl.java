/*
 * Asks the server whether a newer app version exists and routes the answer to a dialog, a download
 * or a CheckCallBack. The installed version name is sent and then compared by exact string match
 * with the server version; a differing version with a download URL counts as an update. In silent
 * mode, an already downloaded package is offered instead of downloading again. That package is
 * found through the preference key packageName + ".newApkPath" and the static newApkFile. The key
 * is cleared when no update is found.
 */
package com.talrira.feature.appupdate;

import android.content.Context;
import android.text.TextUtils;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.common.preference.PreferenceHelper;
import com.talrira.im.api.CheckAppUpdateResponse;
import com.talrira.im.api.base.BaseModelCallback;
import com.talrira.im.utils.ApplicationUtils;
import com.talrira.im.utils.LogUtils;
import com.talrira.im.utils.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class CheckAppUpdateControl {

    /**
     * Static and shared across calls; it is set only when a saved download path exists, and
     * otherwise keeps its last value.
     */
    public static File newApkFile;//新下载的apk文件
    /**
     * Shows the no-update toast by default.
     */
    public void checkUpdate(Context context, CheckCallBack callback) {
        checkUpdate(context, true, callback);
    }

    public void checkUpdate(final Context context, final boolean showTips, final CheckCallBack callback) {
        final String version = ApplicationUtils.getVersionName(context);
        LogUtils.d("version=" + version);
        APIUtils.getInstance().checkAppUpdate(version, new BaseModelCallback<CheckAppUpdateResponse>(CheckAppUpdateResponse.class) {

            @Override
            public void onSuccess(CheckAppUpdateResponse returnData, Call call, Response response) {
                super.onSuccess(returnData, call, response);
                CheckAppUpdateResponse.CheckAppUpdateData data = returnData.getData();
                // Example: installed 2.1.0 and server 2.1.0 give no update; server 2.2.0 with a
                // URL goes to doAppUpdate.
                if (data != null && !TextUtils.isEmpty(data.getDownloadUrl()) && !checkVersionNoNeedUpdate(version, data.getVersion())) {
                    doAppUpdate(context,data.getVersion(),data.getSize(),data.getContent(), data.getDownloadUrl(), data.isForceUpdate(), callback);
                } else {
                    if (null != callback) {
                        callback.onNowVersion();
                    }
                    if (showTips) {
                        ToastUtils.show(R.string.android_auto_update_toast_no_new_update);
                    }

                    //没有更新,清除更新包路径记录
                    if (!PreferenceHelper.INSTANCE.getString(context.getPackageName() + ".newApkPath", "").isEmpty()) {
                        PreferenceHelper.INSTANCE.putString(context.getPackageName() + ".newApkPath", "");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error toast is shown whatever showTips is.
                AppUpdateContext.getInstance().showApiErrorToast();
                if (null != callback) {
                    callback.onError();
                }
            }
        });

    }

    //版本更新逻辑
    public void doAppUpdate(Context context, String version, String size, String content, String url, boolean forUpdate, CheckCallBack callback ) {
        // Silent mode is read from build config, with false as the default.
        if (BuildConfigUtil.INSTANCE.getBoolean("updateAppSilence", false)) {
            String newPath = PreferenceHelper.INSTANCE.getString(context.getPackageName() + ".newApkPath", "");
            if (!newPath.isEmpty()) {//有过下载记录
                newApkFile = new File(newPath);
            }
            // Both a saved path and an existing file are needed; a deleted file leads to a fresh
            // download.
            if (!newPath.isEmpty() && (newApkFile != null && newApkFile.exists())) {
                UpdateChecker.checkForDialog(context,version,size,content, url, forUpdate, callback);
            } else {//没有已下载的更新包，就去下载新版
                UpdateDialog.Companion.goToDownload(context,url, false);
                // The caller is told onNowVersion while the download starts, not onNewVersion.
                if(null != callback ){
                    callback.onNowVersion();
                }
            }
        } else {
            UpdateChecker.checkForDialog(context,version,size,content, url, forUpdate, callback);
        }
    }

    /**
     * With showDialog false, only onNewVersion or onNowVersion is reported. Nothing is downloaded
     * or shown, and the saved package path is left alone.
     */
    public void checkUpdate(final Context context, final boolean showTips, final boolean showDialog, final CheckCallBack callback) {
        if (showDialog) {
            checkUpdate(context, showTips, callback);
        } else {
            final String version = ApplicationUtils.getVersionName(context);
            APIUtils.getInstance().checkAppUpdate(version, new BaseModelCallback<CheckAppUpdateResponse>(CheckAppUpdateResponse.class) {
                @Override
                public void onSuccess(CheckAppUpdateResponse returnData, Call call, Response response) {
                    super.onSuccess(returnData, call, response);
                    CheckAppUpdateResponse.CheckAppUpdateData data = returnData.getData();
                    if (data != null && !TextUtils.isEmpty(data.getDownloadUrl()) && !checkVersionNoNeedUpdate(version, data.getVersion())) {
                        if (null != callback) {
                            callback.onNewVersion();
                        }
                    } else {
                        if (null != callback) {
                            callback.onNowVersion();
                        }
                        if (showTips) {
                            ToastUtils.show(R.string.android_auto_update_toast_no_new_update);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    AppUpdateContext.getInstance().showApiErrorToast();
                    if (null != callback) {
                        callback.onError();
                    }
                }
            });
        }
    }

    /**
     * Returns true when no update is needed. An empty server version means no update; any other
     * string that differs from the current version means an update. A null current version throws
     * inside the try and falls through to false.
     */
    private boolean checkVersionNoNeedUpdate(String currVersion, String newVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return true;
        }
        try {
            return currVersion.equals(newVersion);
        } catch (Exception e) {
            LogUtils.w(e.getMessage());
        }
        return false;
    }

}
