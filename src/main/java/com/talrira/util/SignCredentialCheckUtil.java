/*
 * Computes the MD5 of the app's first signing certificate and compares it with the value stored in
 * the build config. getCredentialMD5 reads signers through the API for the running SDK level,
 * re-encodes the first as X.509, digests it, and byte2HexString renders the digest as
 * colon-separated uppercase hex; check matches that string exactly against the "signCredentialMD5"
 * config entry.
 */
package com.talrira.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import cn.talrira.util.BuildConfigUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 校验应用签名证书的MD5是否与配置一致
 */

public class SignCredentialCheckUtil {

    public static String getCredentialMD5(Context pContext) {
        PackageManager packageManager = pContext.getPackageManager();
        String packageName = pContext.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        String resultSign  = "";
        try {
            Signature[] signatures;
            // Above Android P the signing-info API is used; older versions read the signatures
            // field requested with GET_SIGNATURES.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                //最新版本，增加了签名支持多个的情况，下面方法得到是一个数组。一般情况下只有一个，
                SigningInfo signingInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                signatures = signingInfo.getApkContentsSigners();//新方法,一般数组长度只有一个

            } else {
                packageInfo = packageManager.getPackageInfo(packageName, flags);
                signatures = packageInfo.signatures;
            }
            //通过将二进制信息封装到证书
            byte[] rawCert = signatures[0].toByteArray();
            //输入流
            InputStream certStream = new ByteArrayInputStream(rawCert);
            //证书工厂类
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            //X509 证书，X:509
            X509Certificate x509Cert = (X509Certificate) certificateFactory.generateCertificate(certStream);
            //摘要算法

            MessageDigest md = MessageDigest.getInstance("MD5");

            // Digests the certificate's DER encoding. Only the first signer is read; an empty
            // signer array, like any other failure, is caught below and gives an empty string.
            resultSign = byte2HexString(md.digest(x509Cert.getEncoded()));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            resultSign = "";
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            resultSign = "";
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
            resultSign = "";
        } catch (Exception pE) {
            pE.printStackTrace();
            resultSign = "";
        }


        // Every failure path sets an empty string, so the result is never null.
        return resultSign.trim();
    }


    /**
     * Each byte becomes two uppercase hex digits joined by colons: {0x0A, 0xF3} gives "0A:F3", and
     * an empty array gives an empty string.
     */
    private static String byte2HexString(byte[] pBytes) {
        StringBuilder tempHexString = new StringBuilder(pBytes.length * 2);
        for (int i = 0; i < pBytes.length; i++) {
            String hexString = Integer.toHexString(pBytes[i]);
            int length = hexString.length();

            if (length == 1) {
                // A single digit such as "a" for 0x0A is padded to "0a".
                hexString = "0" + hexString;
            }
            // Integer.toHexString sign-extends negative bytes: (byte) 0xF3 is -13 and gives
            // "fffffff3", cut here to "f3".
            if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            }
            tempHexString.append(hexString.toUpperCase());
            if (i < pBytes.length - 1) {
                tempHexString.append(':');
            }
        }
        return tempHexString.toString();
    }

    /**
     * 验证签名
     */
    public static boolean check(Context pContext) {
        String credentialMD5 = getCredentialMD5(pContext);
        String md5FromBuild = BuildConfigUtil.INSTANCE.getString("signCredentialMD5", "");
        // Case-sensitive exact match, so the configured value must use the same uppercase colon
        // form.
        if (md5FromBuild.equals(credentialMD5))
            return true;
        return false;
    }
}
