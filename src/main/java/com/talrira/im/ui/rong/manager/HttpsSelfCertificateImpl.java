/*
 * Builds an anonymous X509TrustManager inside doCert. It logs each client and server check, and
 * reports an empty array of accepted issuers.
 */
package com.talrira.im.ui.rong.manager;

import android.util.Log;

import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class HttpsSelfCertificateImpl {

    private final String TAG = "HttpsSelfCertificate";

    public void doCert() {
        X509TrustManager x509TrustManager = new X509TrustManager() {
            /*
                该方法检查客户端的证书，
                若不信任该证书则抛出异常。
             */
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                Log.d(TAG,"checkClientTrusted ___ authType = " + authType);
            }

            /*
                该方法检查服务器的证书，
                这里只检查证书有效期，异常仅打印。
             */
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Only chain[0], the first certificate in the chain, is checked, and only for its
                // validity dates. An empty chain throws ArrayIndexOutOfBoundsException, which is
                // not a CertificateException.
                Log.d(TAG,"checkServerTrusted ___ authType = " + authType);
                try {
                    chain[0].checkValidity();
                } catch (CertificateExpiredException e) {
                    e.printStackTrace();
                    // 证书过期
                } catch (CertificateNotYetValidException e) {
                    e.printStackTrace();
                    // 证书尚未生效
                }
            }

            /*
                返回受信任的X509证书数组。
             */
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // A zero-length array, never null, as the interface expects.
                return new X509Certificate[0];
            }
        };
    }
}
