/*
 * Checks for a newer build in two stages. doInBackground fetches the text at checkUrl on a worker
 * thread. onPostExecute, back on the main thread, parses that text as JSON, compares versionCode
 * with the installed package's code and picks an action only for a strictly higher code with a
 * non-empty url.
 */
package com.talrira.feature.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

/**
 * Reads the version description at checkUrl ({"url","versionCode","updateMessage"}) off the main
 * thread. When it names a newer version code than the installed one, type 1 shows the update
 * dialog and type 2 starts downloading the package in the background service.
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "CheckUpdateTask";

    public static final int TYPE_DIALOG = 1;
    public static final int TYPE_NOTIFICATION = 2;

    private final Context context;
    private final int type;
    private final boolean showProgressDialog;
    private final String checkUrl;

    public CheckUpdateTask(Context context, int type, boolean showProgressDialog, String checkUrl) {
        this.context = context;
        this.type = type;
        this.showProgressDialog = showProgressDialog;
        this.checkUrl = checkUrl;
    }

    @Override
    protected String doInBackground(Void... args) {
        return HttpUtils.get(checkUrl);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null or empty reply only logs a warning; the user sees nothing.
        if (result == null || result.isEmpty()) {
            Log.w(TAG, "no version information from " + checkUrl);
            return;
        }
        try {
            JSONObject obj = new JSONObject(result);
            String apkUrl = obj.optString("url");
            int versionCode = obj.optInt("versionCode");
            String updateMessage = obj.optString("updateMessage");
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // optInt gives 0 for a missing or non-numeric versionCode, and optString gives an
            // empty string for a missing url, so a partial reply stops here. For example, a server
            // code of 12 against an installed 12 returns, while 13 continues.
            if (versionCode <= info.versionCode || apkUrl.isEmpty()) {
                return;
            }
            // Every type other than TYPE_NOTIFICATION, not just TYPE_DIALOG, takes the dialog
            // branch.
            if (type == TYPE_NOTIFICATION) {
                DownloadService.start(context, apkUrl);
            } else {
                UpdateChecker.checkForDialog(context, String.valueOf(versionCode), "", updateMessage, apkUrl, false, null);
            }
        } catch (Exception e) {
            // JSON parsing errors and package lookup failures both end here and are only logged.
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
