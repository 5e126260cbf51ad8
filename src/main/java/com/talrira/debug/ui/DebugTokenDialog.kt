/*
 * Shows a modal token prompt and reports exactly one outcome to the listener, because a flag set
 * on success keeps the dismiss hook from also firing.
 */
package com.talrira.debug.ui

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import cn.talrira.debug.databinding.DebugxDialogTokenBinding
import cn.talrira.util.BuildConfigUtil
import com.talrira.debug.util.DebugTokenCheckUtil

/**
 * Asks for the current debug token (see DebugTokenCheckUtil) before the debug menu opens. Only a
 * token valid for this build's ecode reports onSuccess; cancelling or closing reports
 * onDialogDismiss.
 */
class DebugTokenDialog(private val content: String?, private val listener: IOnClickListener?) {

    interface IOnClickListener {
        fun onSuccess()

        fun onDialogDismiss()
    }

    fun showDialog(activity: Activity) {
        val dialog = Dialog(activity)
        val binding = DebugxDialogTokenBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        // Outside taps do nothing; the dialog closes only through cancel, back or a valid token.
        dialog.setCanceledOnTouchOutside(false)
        if (!TextUtils.isEmpty(content)) {
            binding.dialogContent.text = content
        }
        binding.dialogContentTokenErrmsg.visibility = View.GONE
        // Set before dismiss(), because the dismiss listener fires on every close, including a
        // successful one, and must then skip onDialogDismiss.
        var passed = false
        binding.dialogCancel.setOnClickListener { dialog.dismiss() }
        binding.dialogConfirm.setOnClickListener {
            // Surrounding spaces are trimmed, so " abc " is checked as "abc".
            val token = binding.dialogContentToken.text?.toString()?.trim()
            if (DebugTokenCheckUtil.checkToken(token, BuildConfigUtil.J_ECODE)) {
                passed = true
                dialog.dismiss()
                listener?.onSuccess()
            } else {
                // A wrong token keeps the dialog open and shows the error line, so the user can
                // retry.
                binding.dialogContentTokenErrmsg.text = "token error"
                binding.dialogContentTokenErrmsg.visibility = View.VISIBLE
            }
        }
        dialog.setOnDismissListener {
            if (!passed) {
                listener?.onDialogDismiss()
            }
        }
        dialog.show()
    }
}
