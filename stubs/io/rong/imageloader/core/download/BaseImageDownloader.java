// Stand-in for io.rong.imageloader.core.download.BaseImageDownloader (the Universal-Image-Loader fork bundled with RongCloud IMKit):
// opens http(s), file, content, assets and drawable uris.
package io.rong.imageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseImageDownloader implements ImageDownloader {
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20000;
    protected final Context context;
    protected final int connectTimeout;
    protected final int readTimeout;

    public BaseImageDownloader(Context context) {
        this(context, DEFAULT_HTTP_CONNECT_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
    }

    public BaseImageDownloader(Context context, int connectTimeout, int readTimeout) {
        this.context = context.getApplicationContext();
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        Uri uri = Uri.parse(imageUri);
        // Scheme-less uris open as files and unknown schemes go to the content resolver; the
        // library throws UnsupportedOperationException for both.
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme();
        switch (scheme) {
            case "http":
            case "https":
                return getStreamFromNetwork(imageUri, extra);
            case "file":
                return new FileInputStream(uri.getPath());
            case "assets":
                return context.getAssets().open(imageUri.substring("assets://".length()));
            case "drawable":
                return context.getResources().openRawResource(Integer.parseInt(imageUri.substring("drawable://".length())));
            default:
                return context.getContentResolver().openInputStream(uri);
        }
    }

    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        // The library, unlike this, follows up to five redirects and throws IOException for any
        // reply but 200.
        return createConnection(imageUri, extra).getInputStream();
    }
}
