/*
 * Gets a boolean after each of the three steps of a safe write. It logs a warning naming the
 * calling package and the file only when that step failed, and stays silent on success.
 */
package com.elnovex.enote.shared.data_writer.safe;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Logs each failing step of a safe write (temp file written, verified, moved to the final file).
 */
public class UMentTracker implements SafeDataWriter.FlowTracker {

    private static final String TAG = "SafeWrite";

    /**
     * Used only for its package name, which tells apart the modules logging under the same tag.
     */
    private final Context context;

    public UMentTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onWriteTempFileResult(File tempFile, boolean result) {
        if (!result) {
            Log.w(TAG, context.getPackageName() + " write temp file failed: " + tempFile);
        }
    }

    @Override
    public void onVerifyTempFileResult(File tempFile, boolean result) {
        if (!result) {
            Log.w(TAG, context.getPackageName() + " verify temp file failed: " + tempFile);
        }
    }

    @Override
    public void onEnsureTempFile2FinalResult(File tempFile, File dataFile, boolean result) {
        if (!result) {
            Log.w(TAG, context.getPackageName() + " replace " + dataFile + " failed");
        }
    }
}
