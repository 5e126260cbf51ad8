/*
 * Copies the .amr recordings of a note into one audio folder in the background, then finishes the
 * hosting Activity. doInBackground lists each subfolder of the note's .recorder folder and hands
 * it to copyAudioFile. copyAudioFile filters that folder's .amr files and copies each one through
 * fileCopy. A failed copy surfaces as an exception, which the per-folder catch records. On
 * cancellation the progress dialog, if one is set, is dismissed and the export PDF named from the
 * note path and export name is removed.
 */
package com.lornevan.enote.notepad.browser.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lornevan.enote.notepad.browser.msg_notify.TaskProgressDialog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class AudioTask extends AsyncTask<Integer, Integer, Boolean> {

    private static final String TAG = "ExportAudioTask";

    /**
     * Keeps subfolders only; doInBackground uses it to pick the per-recording folders under
     * .recorder.
     */
    private static final FileFilter directoryFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }
    };
    /**
     * Keeps regular files whose name ends in .amr; endsWith is case-sensitive, so a name ending in
     * .AMR is skipped.
     */
    private static final FileFilter amrFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile() && file.getName().endsWith(".amr");
        }
    };

    private Integer total;

    private Context context;

    private File[] audioFiles = null;

    private File exportFile;

    private TaskProgressDialog progressDialog;

    private boolean isSuccess;

    /**
     * Set to true only in onCancelled(); it is a field and is separate from AsyncTask's
     * isCancelled() method.
     */
    private boolean isCancelled = false;

    private String notePath;

    private String noteName;
    private String exportFullName;


    public AudioTask(Context context, String mPresentBookPath,
            String mPresentBookName, String share_full_name) {
        this.context = context;
        this.total = total;
        this.notePath = mPresentBookPath;
        this.noteName = mPresentBookName;
        this.exportFullName = share_full_name;
        isCancelled = false;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public Boolean doInBackground(Integer... integers) {
        // The source root is <notePath>/.recorder; when it does not exist, audioFiles stays null,
        // the length read below throws, and the outer catch returns false.
        exportFile = new File(notePath + File.separator + ".recorder");
        if (exportFile.exists()) {
            audioFiles = exportFile.listFiles(directoryFilter);
        }
        try {
            boolean copyFailed = false;
            for (int i = 0; i < audioFiles.length; i++) {
                // A failure on one folder is logged and recorded, so the remaining folders are
                // still copied.
                try {
                    Log.d(TAG, "doInBackground: audioFile == " + audioFiles[i] + " notePath ==" + notePath);
                    // Every folder copies into the same flat <notePath>/audio directory, so a file
                    // name found in two folders ends up holding the later folder's copy.
                    copyAudioFile(audioFiles[i], notePath + "/audio");
                    // Progress counts folders, not files: after the third folder copies, 3 is
                    // published; a failed folder publishes nothing.
                    this.publishProgress(i + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    copyFailed = true;
                }
            }
            // The result is true even after cancellation unless a copy failed; only isSuccess
            // records whether the run completed uncancelled.
            if (!isCancelled && !copyFailed) {
                isSuccess = true;
            }
            return !copyFailed;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            return false;
        }


    }


    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d(TAG, "onProgressUpdate: " + values[0] + "time: " + new Date());
    }


    @Override
    public void onPostExecute(Boolean aBoolean) {
        // context must be an Activity, otherwise the cast throws ClassCastException; the Activity
        // is finished whatever the result.
        super.onPostExecute(aBoolean);
        ((Activity) context).finish();
    }

    @Override
    public void onCancelled(Boolean aBoolean) {
        // The PDF is removed only when a progress dialog is set; with no dialog, nothing is
        // deleted.
        if (progressDialog != null) {
            progressDialog.dismiss();
            delectTempPicFile(notePath + File.separator + exportFullName + ".pdf");
        }
    }

    @Override
    public void onCancelled() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            delectTempPicFile(notePath + File.separator + exportFullName + ".pdf");
        }
        isSuccess = false;
        isCancelled = true;
        super.onCancelled();
    }

    /**
     * Deletes only an existing regular file; a directory or missing path is left alone, and the
     * delete result is not reported.
     */
    private void delectTempPicFile(String path) {
        File f = new File(path);
        if (f.exists() && f.isFile()) {
            f.delete();
        }
    }

    /**
     * Creates targetDir if needed, then copies each .amr file under its own name; the first failed
     * copy throws IllegalStateException, the rest of that folder is not copied, and doInBackground
     * catches it per folder.
     */
    private static void copyAudioFile(File srcDir, String targetDir) {
        File[] audioFiles = srcDir.listFiles(amrFileFilter);
        File tarDir = new File(targetDir);
        if (!tarDir.exists()) {
            tarDir.mkdirs();
        }

        for (File file : audioFiles) {
            if (file.isFile()) {
                if (!fileCopy(file.getPath(), targetDir + File.separator + file.getName())) {
                    throw new IllegalStateException("Copy failed: " + file.getPath());
                }
            }
        }
    }

    /**
     * Streams the file through a 4096-byte buffer (1024 << 2) and returns true once the whole
     * source is written. An exception while opening, reading or writing is printed and yields
     * false. Both streams are closed in finally, close errors are ignored, and an existing target
     * is truncated.
     */
    private static boolean fileCopy(String srcFilePath, String targetFilePath) {
        Log.d("fileCopy", "srcFile=" + srcFilePath + ",targetFile=" + targetFilePath);

        byte[] buffer = new byte[1024 << 2];
        int len;
        FileInputStream sourceFile = null;
        FileOutputStream targetFile = null;

        try {
            sourceFile = new FileInputStream(srcFilePath);
            targetFile = new FileOutputStream(targetFilePath);

            while ((len = sourceFile.read(buffer)) != -1) {
                targetFile.write(buffer, 0, len);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (targetFile != null) {
                try {
                    targetFile.close();
                } catch (IOException e) {
                }
            }

            if (sourceFile != null) {
                try {
                    sourceFile.close();
                } catch (IOException e) {
                }
            }
        }

        return false;
    }

}
