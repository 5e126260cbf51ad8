/*
 * collectFiles builds the file list on the UI thread. show sets the dialog's maximum to the list
 * size and runs process on each file in a background task, publishing a count after each one. The
 * dialog type string picks the operation for both the title and process. The volatile flags are
 * shared between the UI thread, which asks for a cancel, and the loop, which checks it before each
 * file. onPostExecute clears the flags, sets the result and finishes the activity.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elnovex.enote.shared.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Encrypts, decrypts or re-keys a note (or every page of a notebook folder when the category is
 * 1) with a progress dialog, one file at a time through a temp file that replaces the original.
 * The activity's result is OK when every file was done, CANCELED otherwise.
 */
public class EncryptionProgress {

    private final Context mContext;
    private final Activity mActivity;
    private final String mDialogType;
    private final String mOldPassword;
    private final String mNewPassword;
    private final String mPath;
    private final int mCategory;

    /**
     * Set from show until the task ends; doCancelButtonJob only asks for a cancel while it is set.
     */
    private volatile boolean mIsProgressing;
    private volatile boolean mIsCanceling;
    private ProgressDialog mDialog;

    public EncryptionProgress(Context context, Activity activity, String dialogType, String oldPassword,
                              String newPassword, String path, int category) {
        mContext = context;
        mActivity = activity;
        mDialogType = dialogType;
        mOldPassword = oldPassword;
        mNewPassword = newPassword;
        mPath = path;
        mCategory = category;
    }

    public boolean getIsProgressing() {
        return mIsProgressing;
    }

    public boolean getIsCanceling() {
        return mIsCanceling;
    }

    /** Stops after the file being processed. */
    public void doCancelButtonJob() {
        if (mIsProgressing) {
            mIsCanceling = true;
        }
    }

    public void show() {
        final List<File> files = collectFiles();
        mDialog = new ProgressDialog(mActivity);
        mDialog.setTitle(titleId());
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMax(files.size());
        mDialog.setCancelable(false);
        mDialog.show();
        mIsProgressing = true;
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // An empty list gives false, so having nothing to process ends with
                // RESULT_CANCELED.
                boolean ok = !files.isEmpty();
                for (int i = 0; i < files.size() && !mIsCanceling; i++) {
                    // The non-short-circuit &= marks the run failed after one bad file, yet the
                    // loop still goes on with the rest.
                    ok &= process(files.get(i));
                    publishProgress(i + 1);
                }
                // A cancel makes the result false even if every processed file succeeded. With 3
                // files and a cancel during the first, only that one is processed.
                return ok && !mIsCanceling;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                mDialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                mIsProgressing = false;
                mIsCanceling = false;
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mActivity.setResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                mActivity.finish();
            }
        }.execute();
    }

    private int titleId() {
        // Any other type, including null, is treated as encryption.
        if ("dialog_of_decryption".equals(mDialogType)) {
            return R.string.label_decryption;
        } else if ("dialog_of_change_pwd".equals(mDialogType)) {
            return R.string.label_change_password;
        }
        return R.string.label_encryption;
    }

    private List<File> collectFiles() {
        List<File> files = new ArrayList<File>();
        File path = mPath == null ? null : new File(mPath);
        if (path == null) {
            return files;
        }
        // Only category 1 expands a folder; a folder under any other category yields an empty
        // list.
        if (mCategory == 1 && path.isDirectory()) {
            File[] pages = path.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    // Hidden names are skipped, which also keeps the ".name.tmp" files written by
                    // process out of the list.
                    return f.isFile() && !f.getName().startsWith(".");
                }
            });
            if (pages != null) {
                for (File f : pages) {
                    files.add(f);
                }
            }
        } else if (path.isFile()) {
            files.add(path);
        }
        return files;
    }

    /** Writes the converted file beside the original, then puts it in the original's place. */
    private boolean process(File file) {
        // The temp file sits in the original's own folder, under a hidden name.
        File temp = new File(file.getParentFile(), "." + file.getName() + ".tmp");
        boolean ok;
        if ("dialog_of_decryption".equals(mDialogType)) {
            // A file that is not encrypted counts as decrypted without any temp file being
            // written. Encryption likewise skips a file that is already encrypted.
            ok = !EncryptionHelper.isEncrypted(file) || EncryptionHelper.decrypt(file, temp, mOldPassword);
        } else if ("dialog_of_change_pwd".equals(mDialogType)) {
            ok = EncryptionHelper.changePassword(file, mOldPassword, temp, mNewPassword);
        } else {
            ok = EncryptionHelper.isEncrypted(file) || EncryptionHelper.encrypt(file, temp, mNewPassword);
        }
        // When no temp file was written, as for a skipped file, the original is left as it is.
        if (ok && temp.exists()) {
            ok = file.delete() && temp.renameTo(file);
        }
        // Removes a temp file left by a failed step; after a successful rename the name no longer
        // exists.
        temp.delete();
        return ok;
    }
}
