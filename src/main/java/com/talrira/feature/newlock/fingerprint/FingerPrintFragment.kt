/*
 * Listens for a fingerprint while the fragment is in the foreground and turns the sensor's answers
 * into lock callbacks. onResume starts one authentication and keeps its cancellation signal;
 * onPause cancels that signal. A match reports success, and an unrecognised finger or a lockout
 * reports failure, each through the shared lock context.
 */
package com.talrira.feature.newlock.fingerprint

import android.app.Fragment
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R

/**
 * Unlocks with the system fingerprint sensor: listening starts when the fragment is shown and
 * stops when it is hidden. A match or a failure is reported to the lock callbacks.
 */
open class FingerPrintFragment : Fragment() {

    /**
     * Signal of the listening now running. It is null while nothing is listening, including when
     * the device cannot use fingerprints.
     */
    private var cancellationSignal: CancellationSignal? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.activity_fingerprint_new, container, false)
    }

    override fun onResume() {
        super.onResume()
        // With no fingerprint service, or fingerprints not usable per Fingerprintutils, nothing
        // listens and the signal stays null.
        val manager = activity?.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?
        if (manager == null || Fingerprintutils.isSupportFingerprint(activity) != Fingerprintutils.FINGERPRINT_ENABLE) {
            return
        }
        // A new signal is needed on each resume, because a cancelled signal stays cancelled.
        val signal = CancellationSignal()
        cancellationSignal = signal
        // This starts a plain authentication with no crypto object and flags 0. The callbacks
        // below fire until a match, an error, or cancellation.
        manager.authenticate(null, signal, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                LockContext.instance!!.onUnLockSuccess(
                    LockManager.instance.mContext!!,
                    LockManager.LOCK_SUCCESS_FINGERPRINT_MATCH
                )
            }

            // Called for each unrecognised finger. The sensor keeps listening afterwards, so this
            // can repeat.
            override fun onAuthenticationFailed() {
                LockContext.instance!!.onUnLockFail(
                    LockManager.instance.mContext!!,
                    LockManager.LOCK_ERR_FINGERPRINT_MATCH_FAIL
                )
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                // Only lockout is reported. Other errors, including the cancel error that follows
                // onPause, are ignored.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    LockContext.instance!!.onUnLockFail(
                        LockManager.instance.mContext!!,
                        LockManager.LOCK_ERR_FINGERPRINT_OUT_LIMIT
                    )
                }
            }
        }, null)
    }

    override fun onPause() {
        super.onPause()
        // Stops the sensor while the fragment is not in the foreground. It is reset to null so the
        // next onResume starts fresh.
        cancellationSignal?.cancel()
        cancellationSignal = null
    }
}
