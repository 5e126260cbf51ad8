/*
 * Shows iOS-style alert and confirm dialogs built from inflated view bindings, and turns them into
 * suspend calls. The private builders take a callback, and the public suspend functions resume the
 * caller from it on the main dispatcher. An alert resumes with Unit. A confirm resumes with 1 for
 * confirm and -1 for cancel. If the dialog is not showing right after the show call, the builders
 * fire the callback at once, so an awaiting coroutine is not left suspended.
 */
package cn.talrira.feature.ui.components

import android.app.AlertDialog
import android.app.DialogUtils
import android.content.Context
import android.view.LayoutInflater
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.databinding.UiLayoutAlertDialogIosBinding
import cn.talrira.feature.ui.databinding.UiLayoutConfirmDialogIosBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * IOS风格的确认弹出框
 */
class UIConfirm {
    companion object {

        /**
         * cancel covers three cases: the cancel button, the dialog being cancelled by back or
         * outside touch, and the dialog not showing after it was shown.
         */
        interface ConfirmCallBack {
            fun cancel()
            fun confirm()
        }

        /**
         * The callback runs on the confirm button, on cancel, or when the dialog fails to show.
         * dismiss() does not trigger the cancel listener, so a button press calls it once.
         */
        private fun showAlert(context: Context, message: String, callBack: (() -> Unit)?) {
            val binding = UiLayoutAlertDialogIosBinding.inflate(LayoutInflater.from(context))
            val contextView = binding.message
            contextView.text = message
            val builder = AlertDialog.Builder(context).apply {
                setCancelable(true)
                setView(binding.root)
                setOnCancelListener {
                    callBack?.invoke()
                }
            }
            val alertDialog = builder.create()
            binding.btnConfirm.setOnClickListener {
                callBack?.invoke()
                alertDialog.dismiss()
            }
            DialogUtils.showDialogCheckIsFinishing(context, alertDialog)
            // If the show call did not leave the dialog showing, the callback runs now, because no
            // button or cancel event will ever arrive.
            if (!alertDialog.isShowing) {
                callBack?.invoke()
            }
        }

        suspend fun showAlertAsync(context: Context, message: String) {
            // Switching to Main keeps view inflation and dialog creation on the UI thread,
            // whichever dispatcher the caller uses.
            return withContext(Dispatchers.Main) {
                suspendCoroutine {
                    // The catch hands exceptions thrown while building or showing the dialog to
                    // the caller. Only code that runs before suspension is covered; later callback
                    // invocations happen outside this try.
                    try {
                        showAlert(context, message) {
                            it.resume(Unit)
                        }
                    } catch (e: Exception) {
                        it.resumeWithException(e)
                    }
                }
            }
        }


        private fun showConfirm(
            context: Context,
            title: String,
            message: String,
            confirmButtonText: String?,
            cancelButtonText: String?,
            callBack: ConfirmCallBack?
        ) {
            val binding = UiLayoutConfirmDialogIosBinding.inflate(LayoutInflater.from(context))
            val titleView = binding.title
            titleView.text = title
            val contextView = binding.message
            contextView.text = message
            val builder = AlertDialog.Builder(context).apply {
                setCancelable(true)
                setView(binding.root)
                setOnCancelListener {
                    callBack?.cancel()
                }
            }
            val alertDialog = builder.create()
            val btnConfirm = binding.btnConfirm
            // A null label falls back to the string resource, so passing null to both labels gives
            // the default texts.
            btnConfirm.text =
                confirmButtonText ?: context.getString(R.string.ui_confirm_button_confirm)
            btnConfirm.setOnClickListener {
                callBack?.confirm()
                alertDialog.dismiss()
            }

            val btnCancel = binding.btnCancel
            btnCancel.text =
                cancelButtonText ?: context.getString(R.string.ui_confirm_button_cancel)
            binding.btnCancel.setOnClickListener {
                callBack?.cancel()
                alertDialog.dismiss()
            }
            // Same rule as in showAlert: a dialog that did not show counts as a cancel, so the
            // awaiting caller gets -1.
            DialogUtils.showDialogCheckIsFinishing(context, alertDialog)
            if (!alertDialog.isShowing) {
                callBack?.cancel()
            }
        }

        /**
         * Delegates with null labels, so both buttons use the resource texts. It returns 1 for
         * confirm and -1 otherwise.
         */
        suspend fun showConfirmAsync(
            context: Context,
            title: String,
            message: String
        ): Int {
            return withContext(Dispatchers.Main) {
                showConfirmAsync(context, title, message, null, null)
            }
        }

        suspend fun showConfirmAsync(
            context: Context,
            title: String,
            message: String,
            confirmButtonText: String?,
            cancelButtonText: String?
        ): Int {
            return withContext(Dispatchers.Main) {
                suspendCoroutine {
                    try {
                        showConfirm(
                            context,
                            title,
                            message,
                            confirmButtonText,
                            cancelButtonText,
                            object : ConfirmCallBack {
                                override fun cancel() {
                                    // -1 is returned for the cancel button, for back or outside
                                    // cancel, and for a dialog that never showed.
                                    it.resume(-1)
                                }

                                override fun confirm() {
                                    // 1 is returned only when the confirm button is pressed.
                                    it.resume(1)
                                }
                            })
                    } catch (e: Exception) {
                        it.resumeWithException(e)
                    }
                }
            }
        }
    }
}
