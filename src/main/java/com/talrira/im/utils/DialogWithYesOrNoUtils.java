/*
 * Shows AlertDialogs that ask the user to confirm or cancel, then report the choice through small
 * callback interfaces. Each show method first checks that the context can still host a window,
 * then builds and shows the dialog. Every handler that calls back dismisses the dialog first, so a
 * callback that opens another dialog starts with this one closed. The instance holds no state;
 * getInstance only hands out one shared object.
 */
package com.talrira.im.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Confirm/cancel dialogs. The confirm button runs the callback; cancel only closes the dialog,
 * except for the save and VPN dialogs whose callbacks hear both buttons.
 */
public class DialogWithYesOrNoUtils {

    private static DialogWithYesOrNoUtils instance;

    /**
     * Synchronized so that two threads calling at the same moment still get the same object.
     */
    public static synchronized DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    private DialogWithYesOrNoUtils() {
    }

    /**
     * Showing a dialog on a finishing or destroyed activity fails for want of a valid window, so
     * every show method returns early here and the callback never runs.
     */
    private static boolean isGone(Context context) {
        return context == null
                || (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()));
    }

    /**
     * Shows no title and uses the system OK and Cancel labels.
     */
    public void showDialog(Context context, String message, final BaseCallBack callBack) {
        showDialog(context, null, message, null, null, callBack);
    }

    public void showDialog(Context context, String title, String message, final BaseCallBack callBack) {
        showDialog(context, title, message, null, null, callBack);
    }

    public void showDialog(Context context, String title, String message, String confirmText, String cancelText,
                           final BaseCallBack callBack) {
        if (isGone(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty title leaves the title area out instead of showing a blank header.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(message);
        // A null or empty button text falls back to the platform's localized OK or Cancel string.
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) callBack.executeEvent();
                    }
                });
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without notifying the caller, so a BaseCallBack
                        // never learns the dialog was declined.
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Like showDialog, with the message in gray under the bold content line.
     */
    public void showDialogWithGrayMessage(Context context, String content, String message, final BaseCallBack callBack) {
        if (isGone(context)) return;
        // Example: content "Delete?" and message "Cannot undo" give "Delete?\n\nCannot undo", 20
        // chars long, and the gray span runs from 9 to 20, which is exactly the message.
        String text = TextUtils.isEmpty(message) ? content : content + "\n\n" + message;
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(message)) {
            spannable.setSpan(new ForegroundColorSpan(Color.GRAY), text.length() - message.length(), text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Uses the system OK and Cancel labels; Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(spannable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) callBack.executeEvent();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showSaveDialog(Context context, String title, String message, String confirmText, String cancelText,
                               final SaveDialogCallBack callBack) {
        if (isGone(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // Not cancelable, so back presses and outside touches cannot close it; only the two
        // buttons do, and each one reports to the callback.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) callBack.confirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) callBack.cancel();
                    }
                })
                .show();
    }

    /**
     * Asks whether to try the VPN again. The dialog cannot be dismissed without a choice.
     * byRegister is kept for the callback's own decision about the cancel choice.
     */
    public void showDialogVPN(Context context, String title, String message, boolean byRegister,
                              final BothCallBack callBack) {
        if (isGone(context)) return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) callBack.confirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) callBack.cancle();
                    }
                })
                .show();
    }

    /**
     * Single-action callback that runs only after the confirm button.
     */
    public interface BaseCallBack {
        void executeEvent();
    }

    /**
     * Both extra methods default to doing nothing, so a lambda or an implementation only has to
     * supply executeEvent.
     */
    public interface DialogCallBack extends BaseCallBack {
        default void executeEditEvent(String editText) {
        }

        default void updatePassword(String oldPassword, String newPassword) {
        }
    }

    /**
     * Hears both buttons of showSaveDialog, and each method runs after the dialog is dismissed.
     */
    public interface SaveDialogCallBack {
        void confirm();

        void cancel();
    }

    /**
     * Two-choice callback used by showDialogVPN, with one method per button.
     */
    public interface BothCallBack {
        void confirm();

        void cancle();
    }
}
