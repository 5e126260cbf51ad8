/*
 * Compares the app's own signing certificate fingerprint with an expected string. getSign takes
 * the first signature from the package info, parses it as an X.509 certificate, hashes its encoded
 * form with SHA-1 and formats the digest with byte2HexFormatted. signVerif then matches that text
 * exactly, including letter case.
 */
package com.talrira.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class VerifyUtil {

    companion object {
        fun signVerif(context: Context, sign: String): Boolean {
            // sign must use uppercase hex pairs joined by colons, such as "0A:FF". A null from
            // getSign never equals the non-null sign, so the result is false.
            return TextUtils.equals(sign, getSign(context))
        }

        private fun getSign(context: Context): String? {
            var pi: PackageInfo? = null
            var packageManager = context.packageManager
            var packageName = context.packageName
            try {
                pi = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val s = pi!!.signatures
            // Only the first signature is used.
            val bytes = s[0].toByteArray()
            val input = ByteArrayInputStream(bytes)
            var cf: CertificateFactory? = null

            try {
                cf = CertificateFactory.getInstance("X509")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var c: X509Certificate? = null
            try {
                c = cf?.generateCertificate(input) as X509Certificate
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var hexString: String? = null
            try {
                val md = MessageDigest.getInstance("SHA1")
                // The digest covers the whole encoded certificate, so publicKey holds the 20-byte
                // SHA-1 of the certificate.
                val publicKey = md.digest(c?.encoded)
                hexString = byte2HexFormatted(publicKey)
            } catch (e1: NoSuchAlgorithmException) {
                e1.printStackTrace()
            } catch (e: CertificateEncodingException) {
                e.printStackTrace()
            }

            return hexString
        }

        private fun byte2HexFormatted(arr: ByteArray): String {
            val str = StringBuilder(arr.size * 2)
            for (i in arr.indices) {
                // toHexString sign-extends negative bytes, so -1 gives "ffffffff", which is cut to
                // "ff". The byte 10 gives "a", which is padded to "0a".
                var h = Integer.toHexString(arr[i].toInt())
                var l = h.length
                if (l == 1) h = "0$h"
                if (l > 2) h = h.substring(l - 2, l)
                str.append(h.toUpperCase())
                // Colons go only between pairs, so a 20-byte digest gives 59 characters.
                if (i < arr.size - 1) str.append(':')
            }
            return str.toString()
        }
    }
}
