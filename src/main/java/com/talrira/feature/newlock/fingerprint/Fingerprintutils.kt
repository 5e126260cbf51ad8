/*
 * Checks whether fingerprint unlock can be used and returns one of the four status codes in the
 * companion. The checks run in a fixed order: platform level, then a secure lock screen, then
 * enrolled fingerprints. The first failing check decides the code.
 */
package com.talrira.feature.newlock.fingerprint

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build

class Fingerprintutils {
    companion object {
        val FINGERPRINT_ENABLE = 2100
        val FINGERPRINT_SDK_VERSION_ERR = 2101
        val FINGERPRINT_NOT_SET_ERR = 2102
        val FINGERPRINT_NOT_SET_LOCK_ERR = 2103

        fun isSupportFingerprint(context: Context?): Int {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return FINGERPRINT_SDK_VERSION_ERR
            }
            val keyguardManager = context?.getSystemService(KeyguardManager::class.java)
            val fingerprintManager = context?.getSystemService(FingerprintManager::class.java)
            // A null context gives null managers, and this check comes first, so it yields
            // FINGERPRINT_NOT_SET_LOCK_ERR.
            if (keyguardManager == null || !keyguardManager.isKeyguardSecure) {
                return FINGERPRINT_NOT_SET_LOCK_ERR
            }
            if (fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
                return FINGERPRINT_NOT_SET_ERR
            }
            return FINGERPRINT_ENABLE
        }
    }
}
