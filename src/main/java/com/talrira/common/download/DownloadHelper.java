/*
 * Downloads a URL to a file with OkGo, optionally after the user confirms in a dialog, and
 * remembers where each finished file was saved. Before the request, cookies the WebView
 * CookieManager holds for the URL are copied into OkGo's cookie store. The request sends did as a
 * header and uid as a parameter. Progress drives a notification through DownloadNotifyHelper, and
 * on success the absolute path goes into a static map keyed by URL, which
 * DownloadNotificationClickReceiver reads back through getDestFilePath.
 */
package com.talrira.common.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import com.talrira.im.utils.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Desc   : 下载帮助类
 */

public class DownloadHelper {

    private String did;
    private String uid;

    /**
     * Shared by all instances for the life of the process; entries are only added, and a repeat
     * download of the same URL replaces its path.
     */
    private static Map<String, String> mPathMap = new HashMap<>();

    public DownloadHelper(String did, String uid) {
        this.did = did;
        this.uid = uid;
    }

    /**
     * Only the download button starts saveFile, passing the Activity as its Context; cancel just
     * dismisses the dialog.
     */
    public void saveFileDialog(final Activity activity, final String url, final long size) {

        String msg = String.format("下载路径:%s\n", "sdcard/download");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下载提示")
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFile(activity, url);
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Cookies must be copied before the request is issued so OkGo can attach them. The request is
     * tagged with its URL, and the file name taken from the URL serves only as the notification
     * title.
     */
    public void saveFile(final Context context, final String url) {
        solveCookie(url);
        final String fileName = FileUtils.getFileNameFromUrl(url);
        OkGo.get(url).tag(url).headers("did", did).params("uid", uid).execute(new FileCallback() {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                // Recorded only on success, so a failed download leaves this URL's earlier path in
                // place, or no entry at all.
                mPathMap.put(url, file.getAbsolutePath());
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // progress arrives as a fraction and is scaled to a percent: 0.457f * 100 is about
                // 45.7 and is truncated to 45, while 1.0 gives 100, which switches the
                // notification to its finished form.
                DownloadNotifyHelper.getInstance(context).showNotify(context, url, fileName, (int) (progress * 100));
            }
        });
    }

    /**
     * Parses the CookieManager string: "a=1; b=x=y" yields a=1 and b=x=y, because splitting into
     * at most two pieces keeps later '=' signs in the value. Pieces without '=' are skipped, and
     * each cookie is scoped to the URL's host. Any exception is caught and printed, so the
     * download goes ahead without the cookies.
     */
    private static void solveCookie(String url) {
        try {
            String cookies = CookieManager.getInstance().getCookie(url);
            // With no cookies for the URL there is nothing to copy.
            if (TextUtils.isEmpty(cookies)) {
                return;
            }
            HttpUrl httpUrl = HttpUrl.parse(url);
            List<Cookie> cookieList = new ArrayList<>();
            String[] cookieArr = cookies.split(";");
            for (String cookie : cookieArr) {
                String[] c = cookie.split("=", 2);
                if (c.length < 2) {
                    continue;
                }
                cookieList.add(new Cookie.Builder().name(c[0].trim())
                        .value(c[1].trim())
                        .domain(httpUrl.host())
                        .build());
            }
            OkGo.getInstance()
                    .getCookieJar()
                    .getCookieStore()
                    .saveCookies(httpUrl, cookieList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过url获取目标文件的存放路径
     *
     * @param url 视图下载的url
     * @return 之前缓存的路径
     */
    public static String getDestFilePath(String url) {
        // Returns null for a URL that has not finished downloading during this process.
        return mPathMap.get(url);
    }
}
