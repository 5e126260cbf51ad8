/*
 * Shows a cancelable progress dialog for file uploads or downloads, updates its bar and text from
 * any thread, and dismisses it. Both show methods store the built dialog in one static field, so
 * setCurrentProgress and dismissDialog act on the most recently shown dialog and must be called
 * after a show method. Progress updates are posted through a static Handler, and sizes are
 * formatted by readableFileSize.
 */
package com.talrira.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talrira.feature.plugins.R;

import java.text.DecimalFormat;

public class DialogHelper {

    /**
     * Shared by all methods; each show call replaces the previous reference without dismissing the
     * earlier dialog.
     */
    private static AlertDialog dialog;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * initializes this class.
     */
    private static Handler handler = new Handler();

    public static void showUploadFileDialog(Activity context, final OnDialogListener listener) {
        String message = context.getString(R.string.webview_file_uploading);

        dialog = new AlertDialog
                .Builder(context)
                .setTitle(R.string.webview_file_upload_tip_title)
                .setMessage(message)
                .setView(R.layout.dialog_progress)
                .setNegativeButton(R.string.webview_button_cancel, (dialog, btn) -> {
                    // The listener hears of the cancel before the dialog closes; the lambda's
                    // dialog parameter shadows the static field, so this dismisses the interface
                    // passed in.
                    listener.onCancel();
                    dialog.dismiss();
                })
                .create();
        dialog.show();
    }

    public static void showDownloadFileDialog(Activity context, final OnDialogListener listener) {
        String message = context.getString(R.string.webview_file_downloading);

        dialog = new AlertDialog
                .Builder(context)
                .setTitle(R.string.webview_file_download_tip_title)
                .setMessage(message)
                .setView(R.layout.dialog_progress)
                .setNegativeButton(R.string.webview_button_cancel, (dialog, btn) -> {
                    listener.onCancel();
                    dialog.dismiss();
                })
                .create();
        dialog.show();

    }

    /**
     * progress is a fraction in 0..1, so 0.456 becomes 46 out of a max of 100; current size, total
     * size and speed are formatted into the upload progress string in that order.
     */
    public static void setCurrentProgress(Context context, long currentSize, long totalSize, float progress, long speed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
                TextView progressText = (TextView) dialog.findViewById(R.id.progress_text);
                progressBar.setMax(100);
                progressBar.setProgress(Math.round(progress * 100));
                String progressStr = String.format(context.getString(R.string.webview_file_upload_progress), readableFileSize(currentSize), readableFileSize(totalSize), readableFileSize(speed));
                progressText.setText(progressStr);
            }
        });

    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public interface OnDialogListener {
        void onCancel();
    }

    /**
     * Scales by powers of 1024 and keeps at most one decimal digit: 1536 gives a log ratio of
     * about 1.06, so one group, 1536 / 1024 = 1.5 and "1.5 KB"; 500 gives "500 B". Zero and
     * negative sizes return "0B" with no space.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0B";
        // 换算文件大小
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
