/*
 * Shows a modal text-input dialog and turns its result into a suspending call. show inflates the
 * layout, fills title, message, text and hint, and routes the confirm button, the cancel button
 * and back or outside cancellation to one callback. showAsync moves to the main dispatcher and
 * connects that callback to a continuation. The caller gets the entered text on confirm, and null
 * on cancel or when the dialog never became visible.
 */
package cn.talrira.feature.ui.components

import android.app.AlertDialog
import android.app.DialogUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.talrira.feature.ui.databinding.UiEditdialogBinding
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UIEditDialog {
    companion object {
        interface UIEditDialogCallBack {
            fun confirm(text: String);
            fun cancel();
        }

        private fun show(
            context: Context,
            title: String,
            message: String,
            text: String,
            hint: String,
            callBack: UIEditDialogCallBack
        ) {
            val binding = UiEditdialogBinding.inflate(LayoutInflater.from(context))
            binding.title.setText(title);
            binding.message.setText(message);
            // A blank message (empty or whitespace only) hides the message view completely, so
            // only the title and input field are shown.
            if (message.isBlank()) {
                binding.message.visibility = View.GONE;
            }
            binding.text.setText(text);
            binding.text.setHint(hint);

            val builder = AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setView(binding.root);
            // Back-press or outside-tap cancellation goes through the same cancel path as the
            // cancel button, so every way of leaving the dialog reaches the callback.
            builder.setOnCancelListener { callBack.cancel() }

            val dialog = builder.create();
            // The field is read before dismissing, so the callback gets the current contents.
            // Dismissing does not fire the cancel listener, so a confirm is reported only as a
            // confirm.
            binding.btnConfirm.setOnClickListener {
                callBack.confirm(binding.text.text.toString());
                dialog.dismiss();
            }
            binding.btnCancel.setOnClickListener {
                callBack.cancel();
                dialog.dismiss();
            }
            DialogUtils.showDialogCheckIsFinishing(context, dialog);
            // If the dialog is not visible after the show attempt, cancel is reported at once so
            // the suspended caller of showAsync receives null instead of waiting.
            if (!dialog.isShowing) {
                callBack.cancel();
            }
        }

        suspend fun showAsync(
            context: Context,
            title: String,
            message: String,
            text: String,
            hint: String
        ): String? {
            // The dialog is built and shown on the main thread, so the call switches there before
            // suspending.
            return withContext(Dispatchers.Main) {
                suspendCoroutine { continuation ->
                    try {
                        show(
                            context,
                            title,
                            message,
                            text,
                            hint,
                            object : UIEditDialogCallBack {
                                override fun confirm(text: String) {
                                    continuation.resume(text)
                                }

                                override fun cancel() {
                                    continuation.resume(null)
                                }

                            })
                    } catch (ex: Exception) {
                        // An exception thrown while building or showing the dialog is rethrown to
                        // the caller of showAsync.
                        continuation.resumeWithException(ex)
                    }
                }
            }
        }
    }
}
