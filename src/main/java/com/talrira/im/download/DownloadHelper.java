/*
 * Starts HTTP file downloads through OkGo, shows each one's progress as a notification through
 * DownloadNotifyHelper, and remembers where finished files were written. Each saveFileDialog
 * overload asks the user to confirm, then calls the matching saveFile. Both saveFile paths first
 * run solveCookie, so the request carries the WebView's cookies for that URL, and both send the
 * same Emp-Info header. The shared static mPathMap maps a URL to the absolute path of its last
 * successful download, and getDestFilePath reads it back. The named-file path also requests
 * storage permissions, reports to optional callbacks, and then opens the file or offers to install
 * it.
 */
package com.talrira.im.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil;

import com.talrira.api.ApiRequestUtil;
import com.talrira.im.utils.CallOtherOpenFile;
import com.talrira.im.utils.CallbackUtil;
import com.talrira.im.utils.FileUtils;
import com.talrira.im.utils.LogUtils;
import com.talrira.im.utils.ToastUtils;
import com.talrira.util.PathUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class DownloadHelper {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";
    /**
     * Static, so every download in the process shares one map keyed by URL. It lives only in
     * memory and starts empty each time the process starts.
     */
    private static Map<String, String> mPathMap = new HashMap<>();
    /**
     * Resolved once, when the class loads. It is both the target directory for named downloads and
     * the path shown by the second dialog.
     */
    private static final String SDCARD_DOWNLOAD = PathUtil.Companion.getPublicDownloadPath();

    /**
     * The negative button only dismisses the dialog. The positive button starts the URL-only
     * saveFile and then dismisses. The message always shows the fixed text below, whatever
     * location the download ends up using.
     */
    public static void saveFileDialog(final Activity context, final String url, long size) {

        String path = "sdcard/download";
        String message = String.format("下载路径:%s\n", path);
        new AlertDialog.Builder(context)
                .setTitle("下载提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFile(context, url);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * This is the lighter download path: it has no permission check, toast, completion
     * notification or callback. The file name taken from the URL is used only as notification
     * text, and FileCallback's no-argument constructor picks where the file is written.
     */
    public static void saveFile(final Context context, final String url) {
        solveCookie(url);
        final String fileName = FileUtils.getFileNameFromUrl(url);
        // The request is tagged with its URL, so OkGo's tag-based lookup and cancellation can find
        // it by that same string.
        OkGo.<File>get(url)
                .headers("Emp-Info", ApiRequestUtil.Companion.makeAppAgentInfo())
                .tag(url)
                .execute(new FileCallback() {
                    /**
                     * 文件下载成功的回调
                     *
                     * @param file     下载后文件对象。里面保存文件的下载路径等信息。
                     * @param call     发送当前网络请求的call
                     * @param response 服务器响应的对象
                     */
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // Starting the same URL again and finishing it overwrites the earlier
                        // entry, so getDestFilePath returns the newest finished copy.
                        mPathMap.put(url, file.getAbsolutePath());
                    }

                    /**
                     * 当文件下载的过程中回调，progress 当前下载的进度，范围 0~1，totalSize 文件的总字节大小，downloadSize 已下载的字节大小，networkSpeed 当前的下载网速，单位：bytes/s
                     * @param currentSize 当前文件下载的size
                     * @param totalSize   当前文件的总size
                     * @param progress    当前的下载进度，范围 0~1
                     * @param networkSpeed 当前的下载速度
                     */
                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        LogUtils.i(String.format("progress=%s",progress));
                        // Progress arrives as 0 to 1 and is cast to an int percent, which
                        // truncates. For example, 0.456 becomes 45.6 and then 45, so the
                        // notification reaches 100 only when progress is exactly 1.
                        DownloadNotifyHelper.getInstance(context).showNotify(context, url, fileName, (int) (progress * 100));
                    }
                });
    }

    /**
     * Copies the WebView's cookies for this URL into OkGo's cookie store. This lets a download
     * behind a web login send the same session as the page it came from.
     */
    private static void solveCookie(String url) {
        try {
            String cookieStr = CookieManager.getInstance().getCookie(url);
            LogUtils.i("cookieStr=" + (TextUtils.isEmpty(cookieStr) ? "empty" : "present"));
            // With no WebView cookies for the URL, the OkGo store is left as it was.
            if (TextUtils.isEmpty(cookieStr)) {
                return;
            }
            HttpUrl httpUrl = HttpUrl.parse(url);
            List<Cookie> cookies = new ArrayList<>();
            // Segments are split on ';' and trimmed after the name/value split. For example,
            // "sid=abc; tok=x=y" yields the cookies sid=abc and tok=x=y.
            String[] cookieArr = cookieStr.split(";");
            for (String sigleCookie : cookieArr) {
                // split only at the first '=' so values containing '=' stay intact
                String[] cookieStrArr = sigleCookie.split("=", 2);
                // A segment with no '=' is skipped; the other cookies are still copied.
                if (cookieStrArr.length < 2) {
                    continue;
                }
                Cookie cookie = new Cookie.Builder()
                        .name(cookieStrArr[0].trim())
                        .value(cookieStrArr[1].trim())
                        .domain(httpUrl.host())
                        .build();
                cookies.add(cookie);
            }
            // The whole list is saved in one call after the loop. A failure inside the loop
            // therefore stores none of the cookies from this call.
            OkGo.getInstance().getCookieJar().getCookieStore().saveCookies(httpUrl, cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a URL that has not finished downloading in this process.
     */
    public static String getDestFilePath(String url) {
        return mPathMap.get(url);
    }

    /**
     * The message shows the real SDCARD_DOWNLOAD directory. Confirming starts the named download
     * into that directory under fileName.
     */
    public static void saveFileDialog(final Activity context, final String url, long size, final String fileName) {
        String message = String.format("下载路径:%s\n", SDCARD_DOWNLOAD);
        new AlertDialog.Builder(context)
                .setTitle("下载提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFile(context, url, fileName);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Passes null callbacks, so the caller gets no result. Only the toast, the notification and
     * the open/install step report completion.
     */
    private static void saveFile(final Activity context, final String url, final String fileName) {
        saveFile(context, url, fileName, null, null);
    }

    /**
     * The download starts only when requestPermissions returns true. Otherwise this method does
     * nothing more, and any retry after the user grants permission is left to the caller.
     */
    private static void saveFile(final Activity context, final String url, final String fileName, final CallbackUtil.SuccessCallback success, final CallbackUtil.ErrorCallback error) {
        if (PermissionCheckUtil.requestPermissions(context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 1000)) {
            ToastUtils.show("正在下载..");
            solveCookie(url);
            OkGo.<File>get(url)
                    .tag(url)
                    .headers("Emp-Info", ApiRequestUtil.Companion.makeAppAgentInfo())
                    .execute(new FileCallback(SDCARD_DOWNLOAD, fileName) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // Shows the notification at 0% before any bytes arrive, so it appears
                            // even if the first progress callback is delayed.
                            DownloadNotifyHelper.getInstance(context).showNotify(context, url, fileName, 0);
                        }

                        /**
                         * 文件下载成功的回调
                         *
                         * @param file     下载后文件对象。里面保存文件的下载路径等信息。
                         * @param call     发送当前网络请求的call
                         * @param response 服务器响应的对象
                         */
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            LogUtils.i("onSuccess");
                            ToastUtils.show("文件下载完毕");
                            // The path is recorded and the notification is set to 100% before the
                            // activity check. This bookkeeping therefore still happens if the
                            // activity has already gone.
                            mPathMap.put(url, file.getAbsolutePath());
                            DownloadNotifyHelper.getInstance(context).showNotify(context, url, fileName, 100);
                            // The steps after this return need a live Activity: a dialog window,
                            // or launching another app. A finishing activity skips the success
                            // callback and the open or install step.
                            if (context == null || context.isFinishing()) {
                                return;
                            }

                            if (success != null) {
                                // The callback gets a map with isDownload always true, the saved
                                // absolute path, and the fileName the caller passed in.
                                HashMap<String, Object> resultData = new HashMap<>();
                                resultData.put("isDownload",true);
                                resultData.put("path", file.getAbsolutePath());
                                resultData.put("fileName", fileName);
                                success.run(resultData);
                            }
                            // This is a substring test, so a name such as "tool.apk" or
                            // "tool.apk.bak" takes the install branch. Every other name is handed
                            // to CallOtherOpenFile.
                            if (fileName.contains(".apk")) {
                                // 提示安装
                                new android.app.AlertDialog.Builder(context).setTitle("温馨提示").setMessage("应用下载完成,即将进行安装!").setCancelable(true).setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent install = new Intent(Intent.ACTION_VIEW);
                                                Uri apkUri = Uri.fromFile(file);
                                                Uri uri;
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file);
                                                } else {
                                                    uri = apkUri;
                                                }
                                                install.setDataAndType(uri, "application/vnd.android.package-archive");
                                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // The package installer needs this flag to read the
                                                // content URI. Without it, the installer cannot open
                                                // the FileProvider file on API 24 and above.
                                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                context.startActivity(install);

                                            }
                                        }).show();
                            } else {
                                CallOtherOpenFile.openFile(context,file);
                            }

                        }

                        @Override
                        public void onCacheSuccess(File file, Call call) {
                            super.onCacheSuccess(file, call);
                            LogUtils.i("onCacheSuccess");
                            // A response served from OkGo's cache skips the download, so the
                            // notification jumps straight to complete.
                            DownloadNotifyHelper.getInstance(context).showNotify(context, url, fileName, 100);
                        }

                        /**
                         * 当文件下载的过程中回调，progress 当前下载的进度，范围 0~1，totalSize 文件的总字节大小，downloadSize 已下载的字节大小，networkSpeed 当前的下载网速，单位：bytes/s
                         * @param currentSize 当前文件下载的size
                         * @param totalSize   当前文件的总size
                         * @param progress    当前的下载进度，范围 0~1
                         * @param networkSpeed 当前的下载速度
                         */
                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            LogUtils.i(String.format("progress=%s", progress));
                            DownloadNotifyHelper.getInstance(context).showNotify(context, url, fileName, (int) (progress * 100));
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.i("DDD saveFile onError");
                            // The error callback always receives null, so a caller cannot tell the
                            // cause of the failure from it.
                            if (error != null) error.run(null);
                        }

                        @Override
                        public void onCacheError(Call call, Exception e) {
                            super.onCacheError(call, e);
                            // A cache error is only logged. The callbacks, the toast and the
                            // notification are left unchanged.
                            LogUtils.i("DDD saveFile onCacheError");
                        }
                    });
        }
    }
}
