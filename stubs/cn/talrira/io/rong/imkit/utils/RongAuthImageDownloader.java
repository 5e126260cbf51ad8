// Stand-in for cn.talrira.io.rong.imkit.utils.RongAuthImageDownloader (relocated RongCloud IMKit image
// downloader with an optional trusted certificate): opens uris like the base downloader; the certificate
// stream is kept for https but no TLS pinning is rebuilt here.
package cn.talrira.io.rong.imkit.utils;

import android.content.Context;

import java.io.InputStream;

import io.rong.imageloader.core.download.BaseImageDownloader;

public class RongAuthImageDownloader extends BaseImageDownloader {
    private final boolean useSSLTrustManager;
    private final InputStream certificate;

    public RongAuthImageDownloader(Context context, boolean useSSLTrustManager, InputStream certificate) {
        super(context);
        this.useSSLTrustManager = useSSLTrustManager;
        this.certificate = certificate;
    }

    public boolean isUseSSLTrustManager() { return useSSLTrustManager; }
}
