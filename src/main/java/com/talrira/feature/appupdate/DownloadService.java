/*
 * Downloads an app update package in the background from the URL carried in the "url" extra, and
 * reports progress through a notification. A download writes to a ".tmp" file in an "appupdate"
 * cache folder and renames it to the final name only once it is complete. The final path is then
 * saved in preferences and, unless the "updateAppSilence" config flag is set, passed to the
 * installer. On an exception the service restarts itself through start up to a limit, then opens
 * the URL in a browser. mDownloadUrl and failCounter are static, so that state carries across
 * service instances and retries.
 */
package com.talrira.feature.appupdate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.common.preference.PreferenceHelper;
import com.talrira.im.download.DownloadNotifyHelper;
import com.talrira.im.utils.ApplicationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    private static final String SUFFIX_TMP = ".tmp";

    private static final int NOTIFICATION_ID = 0;

    private static final int BUFFER_SIZE = 10 * 1024;

    /**
     * Last URL passed to start or handled by onHandleIntent; retryWhenFail restarts the download
     * with it.
     */
    public static String mDownloadUrl = "";

    /**
     * Failures counted since the last success or give-up; it is reset to 0 after a successful
     * download or after the third failure.
     */
    public static int failCounter = 0;

    public static boolean isFirstTime = false;

    /**
     * Guards against a second download in the same instance; it is cleared in each download
     * method's finally block and in the under-100-byte branch.
     */
    private boolean mIsDownloading = false;

    /**
     * Becomes false once a response reports no length; after that, progress updates and the
     * completeness check are skipped.
     */
    private boolean canReadLength = true;

    private String appName = "";
    /**
     * Id returned by the last progress notification, used to cancel that notification on failure;
     * it stays 0 until the first progress update.
     */
    private int mNotificationID =  0;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * The URL travels to onHandleIntent as the "url" extra; the static copy is what retryWhenFail
     * reuses.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        context.startService(intent);
        mDownloadUrl = url;
    }

    /**
     * Returns true when a retry was started. For example, failures one and two move the counter to
     * 1 and 2 and restart the service, while failure three reaches 3, resets it to 0 and returns
     * false so the caller can fall back.
     */
    public boolean retryWhenFail(Context context) {
        failCounter++;

        if (failCounter < 3) {
            start(context, mDownloadUrl);
            return true;
        } else {
            failCounter = 0;
            return false;
        }

    }

    @Override
    public void onHandleIntent(Intent intent) {
        // IntentService handles queued intents one at a time on its worker thread, so this only
        // rejects an intent while the flag is still set.
        if (mIsDownloading)
            return;
        mIsDownloading = true;
        appName = ApplicationUtils.getApplicationName(this);
        //应用名称无法获取到的处理方案
        if(appName == null){
            appName = "App更新下载";
        }

        int icon = getApplicationInfo().icon;

        // onHandleIntent relies on this extra, so the service should be started through start.
        String url = intent.getStringExtra("url");

        mDownloadUrl = url;
        File tmpFile = null;

        // Only the "https" prefix selects the HTTPS path, whose cast requires an HTTPS connection;
        // every other URL goes through plain HTTP.
        if (url.startsWith("https")) {
            tmpFile = downloadFromHttps(url);
        } else {
            tmpFile = downloadFromHttp(url);
        }
        // A null file means an exception, a reported length under 100 bytes, or a body shorter
        // than the reported length.
        if (tmpFile != null) {
            failCounter = 0;
            // The preference key is the package name followed by ".newApkPath", so the saved path
            // stays tied to this app.
            PreferenceHelper.INSTANCE.putString(getPackageName() + ".newApkPath", tmpFile.getPath());
            // When the flag is true the file is still saved, but installation is left to later
            // code.
            boolean updateAppSilence= BuildConfigUtil.INSTANCE.getBoolean("updateAppSilence",false);
            if (!updateAppSilence) {
                InstallApkUtil.Companion.installAPk(this, tmpFile, url);
            }
        }
    }

    private void toast(final String text, final int duration) {
        // onHandleIntent runs on a worker thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, duration).show();
            }
        });
    }

    private void toast(final String text) {
        // 0 is the value of Toast.LENGTH_SHORT.
        toast(text, 0);
    }

    /**
     * Streams the body into a temporary file and returns the renamed final file, or null on
     * failure. Only the exception path retries or falls back to the browser; a short length or an
     * incomplete body just returns null.
     */
    public File downloadFromHttp(String urlstr) {
        URL url = null;
        FileOutputStream os = null;
        InputStream is = null;
        long bytetotal = 0;
        long bytesum = 0;
        int byteread = 0;

        URLConnection conn = null;
        try {
            url = new URL(urlstr);
            conn = (HttpURLConnection) url.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) conn;
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoOutput(false);
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setReadTimeout(10 * 1000);
            httpConnection.setRequestProperty("Connection", "Keep-Alive");//设置长连接
            httpConnection.setRequestProperty("Charset", "UTF-8");
            httpConnection.connect();

            bytetotal = httpConnection.getContentLength();
            // -1 means the server sent no length, so the download goes ahead with percentages
            // turned off.
            if (bytetotal == -1) {
                canReadLength = false;
                Log.i(TAG, "自动下载getContentLength返回-1");
            } else if (bytetotal < 100) {
                // 文件大小小于100字节
                mIsDownloading = false;
                DownloadNotifyHelper.getInstance(this).cancel(mNotificationID);
                Toast.makeText(this, R.string.android_auto_update_download_failed,
                        Toast.LENGTH_SHORT).show();
                Log.w(TAG, "content-length=" + bytetotal);
                return null;
            }
            is = conn.getInputStream();

            File path = new File(StorageUtils.getCacheDirectory(this), "appupdate");
            if (!path.exists())
                path.mkdirs();

            String fileName = urlstr.substring(urlstr.lastIndexOf("/") + 1);
            String savepath = new File(path, fileName).getAbsolutePath();
            File resultFile = null;
            File tmpFile = new File(path, fileName + SUFFIX_TMP);
            Log.i(TAG, "url=" + url + ", bytetotal=" + bytetotal + ", path=" + path.getAbsolutePath());
            // A stale temp file from an earlier attempt is replaced, so bytes are never appended
            // to old data.
            if (tmpFile.exists()) {
                tmpFile.delete();
                tmpFile.createNewFile();
            }
            os = new FileOutputStream(tmpFile);
            byte[] buf = new byte[BUFFER_SIZE];
            int lastTemp = 0;
            while ((byteread = is.read(buf)) != -1) {
                bytesum += byteread;
                os.write(buf, 0, byteread);
                if (canReadLength) {
                    // For example, 1,250,000 of 5,000,000 bytes gives 25. The notification is
                    // updated only when the whole percent changes, so at most about 100 updates
                    // are made.
                    int temp = (int) (bytesum * 100.0f / bytetotal);
                    if (temp != lastTemp) {
                        updateProgress(temp, savepath);
                    }
                    lastTemp = temp;
                }
            }

            // A body shorter than the reported length leaves the temp file in place and returns
            // null without a retry.
            if (canReadLength && bytesum < bytetotal) {
                Log.i(TAG, String.format("bytetotal=%s, bytesum=%s", bytetotal, bytesum));
                return null;
            }

            resultFile = new File(path, fileName);

            // The old final file is removed first so the rename can put the new one in its place.
            if (resultFile.exists()) {
                resultFile.delete();
            }
            tmpFile.renameTo(resultFile);
            return resultFile;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "download apk file error");
            toast("更新失败,尝试访问下载...", Toast.LENGTH_LONG);
            DownloadNotifyHelper.getInstance(this).cancel(mNotificationID);
            // retryWhenFail queues a new start of this service; after the third failure it returns
            // false and the URL is opened for a manual download.
            if (!retryWhenFail(this)) {
                viewUrl(urlstr);
            }
            return null;
        } finally {
            // Clearing the flag here lets the next queued intent, such as the retry just queued,
            // proceed.
            mIsDownloading = false;
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Works the same way as downloadFromHttp, including the length checks, temp-file rename, retry
     * and browser fallback, but over an HTTPS connection.
     */
    public File downloadFromHttps(String urlstr) {
        URL url = null;
        FileOutputStream os = null;
        InputStream is = null;
        long bytetotal = 0;
        long bytesum = 0;
        int byteread = 0;
        URLConnection conn = null;

        try {
            url = new URL(urlstr);
            // The cast only succeeds for an HTTPS URL, which onHandleIntent ensures by checking
            // the "https" prefix.
            conn = (HttpsURLConnection) url.openConnection();
            HttpsURLConnection httpConnection = (HttpsURLConnection) conn;
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoOutput(false);
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setReadTimeout(10 * 1000);
            httpConnection.setRequestProperty("Connection", "Keep-Alive");//设置长连接
            httpConnection.setRequestProperty("Charset", "UTF-8");
            httpConnection.connect();
            bytetotal = httpConnection.getContentLength();
            if (bytetotal == -1) {
                canReadLength = false;
                Log.i(TAG, "自动下载getContentLength返回-1");
            } else if (bytetotal < 100) {
                // 文件大小小于100字节
                mIsDownloading = false;
                DownloadNotifyHelper.getInstance(this).cancel(mNotificationID);
                Toast.makeText(this, R.string.android_auto_update_download_failed,
                        Toast.LENGTH_SHORT).show();
                Log.w(TAG, "content-length=" + bytetotal);
                return null;
            }
            is = conn.getInputStream();

            File path = new File(StorageUtils.getCacheDirectory(this), "appupdate");
            if (!path.exists())
                path.mkdirs();

            String fileName = urlstr.substring(urlstr.lastIndexOf("/") + 1);
            String savepath = new File(path, fileName).getAbsolutePath();
            File resultFile = null;
            File tmpFile = new File(path, fileName + SUFFIX_TMP);
            Log.i(TAG, "url=" + url + ", bytetotal=" + bytetotal + ", path=" + path.getAbsolutePath());
            if (tmpFile.exists()) {
                tmpFile.delete();
                tmpFile.createNewFile();
            }
            os = new FileOutputStream(tmpFile);
            byte[] buf = new byte[BUFFER_SIZE];
            int lastTemp = 0;
            while ((byteread = is.read(buf)) != -1) {
                bytesum += byteread;
                os.write(buf, 0, byteread);
                if (canReadLength) {
                    int temp = (int) (bytesum * 100.0f / bytetotal);
                    if (temp != lastTemp) {
                        updateProgress(temp, savepath);
                    }
                    lastTemp = temp;
                }
            }

            if (canReadLength && bytesum < bytetotal) {
                Log.i(TAG, String.format("bytetotal=%s, bytesum=%s", bytetotal, bytesum));
                return null;
            }

            resultFile = new File(path, fileName);

            if (resultFile.exists()) {
                resultFile.delete();
            }
            tmpFile.renameTo(resultFile);
            return resultFile;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "download apk file error");
            toast("更新失败,尝试访问下载...", Toast.LENGTH_LONG);
            DownloadNotifyHelper.getInstance(this).cancel(mNotificationID);
            if (!retryWhenFail(this)) {
                viewUrl(urlstr);
            }
            return null;
        } finally {
            mIsDownloading = false;
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void viewUrl(String url) {
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // The activity is started from a service context, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can handle the URL, the exception is caught and a toast is shown instead.
            startActivity(viewIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            toast("访问下载失败");
        }
    }

    /**
     * Shows the download percentage in the notification unless updates run silently.
     */
    private void updateProgress(int downloadedSize,String location) {
        boolean updateAppSilence = BuildConfigUtil.INSTANCE.getBoolean("updateAppSilence", false);
        if (updateAppSilence) {
            return;
        }
        int percent = downloadedSize;
        Log.i(TAG, ": progress=" + percent);
        // Values outside 0..100 are shown as 0. For example, if more bytes arrive than the
        // reported length, 120 is displayed as 0.
        if (percent < 0 || percent > 100) {
            percent = 0;
        }
        // The returned id is kept so that the failure paths cancel this same notification.
        mNotificationID = DownloadNotifyHelper.getInstance(this).showNotify(this, mDownloadUrl, appName, percent, location);
    }

}
