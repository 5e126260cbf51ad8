/*
 * Turns local file paths and media ids into upload and download requests on
 * PluginsContext.instance. Paths with no existing file are dropped. If none remain, no request is
 * sent: the callback gets onBefore, onError and onAfter in that order and a toast is shown.
 */
package com.talrira.plugins.api;

import android.app.Activity;

import com.talrira.common.IProcessCallback;
import com.talrira.feature.plugins.R;
import com.talrira.im.utils.ToastUtils;
import com.talrira.plugins.PluginsContext;
import com.talrira.util.PathUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ApiUtils {

    public static void uploadFile(Activity context, ArrayList<String> files, IProcessCallback<UploadFileData> callback) throws UnsupportedEncodingException {

        UploadFileParam uploadFileParam = new UploadFileParam();

        uploadFileParam.files = new ArrayList<>();

        // Only paths whose file exists are kept. For example, three paths with one missing file
        // produce an upload of two files.
        for (String f : files) {
            File file = new File(f);
            if (file.exists()) {
                uploadFileParam.files.add(file);
            }
        }

        if (uploadFileParam.files.size() == 0) {

            // The callbacks fire in the same order as for a real request, so any state a caller
            // opens in onBefore is closed by onAfter.
            callback.onBefore();

            callback.onError();

            callback.onAfter();

            ToastUtils.show(context.getString(R.string.webview_upload_file_error_file_not_found));

            return;
        }
        PluginsContext.instance.upLoadFile(context, "i/media/upload",
                uploadFileParam, callback);
    }

    public static void uploadFileList(Activity context, String serverUrl, ArrayList<String> files, IProcessCallback<String> callback) throws UnsupportedEncodingException {

        UploadFileParam uploadFileParam = new UploadFileParam();

        uploadFileParam.files = new ArrayList<>();

        for (String f : files) {
            File file = new File(f);
            if (file.exists()) {
                uploadFileParam.files.add(file);
            }
        }

        if (uploadFileParam.files.size() == 0) {

            callback.onBefore();

            callback.onError();

            callback.onAfter();

            ToastUtils.show(context.getString(R.string.webview_upload_file_error_file_not_found));

            return;
        }

        // A null serverUrl falls back to the same i/media/upload path that uploadFile uses.
        PluginsContext.instance.upLoadFileList(context, serverUrl == null ? "i/media/upload" : serverUrl,
                uploadFileParam, callback);
    }

    public static void downloadFile(Activity context, ArrayList<String> mediaIds, boolean isPublic, IProcessCallback callback) {
        DownloadFileParam downloadFileParam = new DownloadFileParam();
        // Only the first media id is downloaded. An empty list throws IndexOutOfBoundsException
        // here.
        downloadFileParam.media_id = mediaIds.get(0);
        // Public downloads go to the public media folder with a null file name. Other downloads
        // use the overload that takes no folder.
        if (isPublic) {
            PluginsContext.instance.downLoadFile(context, "i/media/download", downloadFileParam, PathUtil.Companion.getPublicMediaPath(), null, callback);
        } else {
            PluginsContext.instance.downLoadFile(context, "i/media/download", downloadFileParam, callback);
        }
    }
}
