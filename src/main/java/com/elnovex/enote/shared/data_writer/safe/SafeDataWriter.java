package com.elnovex.enote.shared.data_writer.safe;

import android.util.Log;

import com.elnovex.enote.shared.data_verification.DataVerification;
import com.elnovex.enote.shared.data_verification.FileSizeVerification;
import com.elnovex.enote.shared.data_writer.AbstractDataWriter;
import com.elnovex.enote.shared.data_writer.DataWriter;
import com.elnovex.enote.shared.encryption.utils.FileUtil;
import com.elnovex.enote.shared.utils.storage.Storage;

import java.io.File;

public class SafeDataWriter<Data> extends AbstractDataWriter<Data> {


    private static final String TAG = "SafeDataWrite";
    private static final String MODIFY_TEMPLATE = "~%s.modify";
    private static final String BACKUP_POSTFIX = "~recovery";
    private File defaultRecoveryFolder;
    public DataWriter<Data> wrappedDataWriter;
    private DataVerification<File> dataVerification;

    public SafeDataWriter(DataWriter<Data> dataWriter) {
        this(dataWriter, new FileSizeVerification());

    }

    public SafeDataWriter(DataWriter<Data> writer, DataVerification<File> verification) {

        if (writer == null || verification == null) {
            throw new IllegalArgumentException();
        }
        this.wrappedDataWriter = writer;
        this.dataVerification = verification;
    }

    public void setDataVerification(DataVerification<File> dataVerification) {
        this.dataVerification = dataVerification;
    }

    private FlowTracker flowTracker;

    public void setFlowTracker(FlowTracker flowTracker) {
        this.flowTracker = flowTracker;
    }

    @Override
    public boolean onWrite(File dataFile, Data data) {

        boolean writeResult = false;
        //1. write to next version of the original file .
        File tempFile = prepareTempFileToWrite(dataFile);
        //1.1 write the data to write into  the temp file .
        if ((writeResult = wrappedDataWriter.write(tempFile, data)) == true) {

            if (flowTracker != null) {
                flowTracker.onWriteTempFileResult(tempFile, true);
            }
            // 1.2 verify the temp file
            if ((writeResult = dataVerification.verify(tempFile)) == true) { // write ok

                if (flowTracker != null) {
                    flowTracker.onVerifyTempFileResult(tempFile, true);
                }
                // A new file is written in place, so temp and final are the same file and no
                // rename is needed.
                if (!(writeResult = tempFile.equals(dataFile))) {
                    // 2. ensure the temp file become newest original file
                    writeResult = replaceTempFile2FinalFile(dataFile, tempFile);
                }

                if (flowTracker != null) {
                    flowTracker.onEnsureTempFile2FinalResult(tempFile, dataFile, writeResult);
                }
                return writeResult;
            } else {//the temp file failed the verification
                if (flowTracker != null) {
                    flowTracker.onVerifyTempFileResult(tempFile, false);
                }
            }

        } else {
            //temp file write failed
            if (flowTracker != null) {
                flowTracker.onWriteTempFileResult(tempFile, false);
            }
        }
        return false;
    }

    public void setDefaultRecoveryFolder(File defaultRecoveryFolder) {
        Log.w(TAG, "setDefaultRecoveryFolder " + defaultRecoveryFolder);
        this.defaultRecoveryFolder = defaultRecoveryFolder;
    }

    private File prepareTempFileToWrite(File dataFile) {

        // When no file exists yet there is nothing to protect, so the data goes straight to the
        // final path.
        if (!dataFile.exists()) {
            return dataFile;
        }
        // step 1: get the folder that is for recovery
        File recoveryFolder = defaultRecoveryFolder == null ? dataFile.getParentFile() : defaultRecoveryFolder;
        // step 2: resolve the file that is to keep the modify content
        File modifyFile = new File(recoveryFolder, String.format(MODIFY_TEMPLATE, dataFile.getName()));
        modifyFile = modifyFile.exists() ? Storage.recommendDesFile(modifyFile) : modifyFile;

        return modifyFile;
    }


    /**
     * 確保 temp file 最終替代指定的 final file
     *
     * @return true is success , false is failed
     */
    private boolean replaceTempFile2FinalFile(File finalFile, File tempFile) {

        // step 1: get the folder that is for backup the final file
        File recoveryFolder = defaultRecoveryFolder == null ? finalFile.getParentFile() : defaultRecoveryFolder;
        // step 2: directly rename the final file with backup name
        File backup = new File(recoveryFolder, finalFile.getName() + BACKUP_POSTFIX);
        backup = backup.exists() ? Storage.recommendDesFile(backup) : backup;

        // The original is moved aside first so that a failed second rename can still put it back.
        if (renameFile(finalFile, backup)) {
            // step 3: directly rename the temp file  with the final file name
            if (renameFile(tempFile, finalFile)) {
                // The backup is removed only once the new content sits under the final name.
                backup.delete(); //step 4: delete the backup file .
                Log.i(TAG, "Apply current modify success !");
                return true;
            } else { // step 5:restore the backup file with the final name

                // If this restore fails too, the original survives only under the backup name.
                if (!renameFile(backup, finalFile)) { // can't ensure the final original file to modify .
                    Log.e(TAG, "Apply current modify failed ,and recover original file failed !");
                } else {

                    Log.e(TAG, "Apply current modify failed ,and recover original file success !");
                }
            }
        } else { // cancel congruous  tempFile with finalFile
            Log.e(TAG, "Backup original file failed ,cancel apple current modify !");
        }
        return false;
    }

    /**
     * rename a file
     */
    private boolean renameFile(File oldFile, File newFile) {

        // Renaming a file onto itself counts as done.
        if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            return true;
        }

        boolean result = false;
        try {
            result = oldFile.renameTo(newFile);
            if (!result) { // rename failed, fall back to copy and delete
                result = FileUtil.copyFile(oldFile, newFile);
                // The source is deleted only once the copy succeeded, so a failed fallback keeps
                // the old file.
                if (result) {
                    FileUtil.deleteFile(oldFile);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Rename " + oldFile + " to " + newFile + " failed", e);
        }

        return result;
    }

    public static interface FlowTracker {
        /**
         * when write result for temo file being writen .
         */
        void onWriteTempFileResult(File tempFile, boolean result);

        /**
         * when verify result for the temp file having been writen .
         */
        public void onVerifyTempFileResult(File tempFile, boolean result);

        /**
         * when the temp file has been renamed as final file  .
         */
        public void onEnsureTempFile2FinalResult(File tempFile, File dataFile, boolean result);

    }

}
