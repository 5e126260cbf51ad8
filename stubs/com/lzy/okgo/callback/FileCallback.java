// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the body to a file and hands the file to onSuccess. With no folder the file goes to
 * "download" on external storage; with no name the name comes from Content-Disposition or the
 * last URL path segment. downloadProgress is delivered on the main looper, at most every 200 ms
 * and once at the end.
 */
public abstract class FileCallback extends AbsCallback<File> {

    public static final String DM_TARGET_FOLDER = File.separator + "download" + File.separator;
    private static final long REFRESH_TIME = 200;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String dir = destFileDir;
        if (TextUtils.isEmpty(dir)) {
            dir = Environment.getExternalStorageDirectory().getPath() + DM_TARGET_FOLDER;
        }
        String name = destFileName;
        if (TextUtils.isEmpty(name)) {
            name = netFileName(response);
        }
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        File file = new File(folder, name);
        if (file.exists()) file.delete();

        ResponseBody body = response.body();
        if (body == null) throw new IllegalStateException("response has no body");
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastRefresh = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastRefresh >= REFRESH_TIME || current == total) {
                    lastRefresh = now;
                    postProgress(current, total, start, now);
                }
            }
            out.flush();
        } finally {
            response.close();
        }
        if (total <= 0 || current != total) {
            postProgress(current, total <= 0 ? current : total, start, System.currentTimeMillis());
        }
        return file;
    }

    private void postProgress(final long current, final long total, long start, long now) {
        long elapsed = Math.max(1, now - start);
        final long speed = current * 1000 / elapsed;
        final float progress = total > 0 ? current * 1.0f / total : 0f;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }

    private static String netFileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("filename=")) {
                    String n = p.substring("filename=".length()).replace("\"", "");
                    try {
                        n = URLDecoder.decode(n, "UTF-8");
                    } catch (Exception ignored) {
                    }
                    if (!TextUtils.isEmpty(n)) return n;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? "nofilename" : last;
    }
}
