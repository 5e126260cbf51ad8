package com.elnovex.enote.shared.data_writer;

import android.util.Log;

import com.elnovex.enote.shared.exception.CreateEmptyFileFailedException;

import java.io.File;
import java.io.IOException;

public abstract class AbstractDataWriter<Data> implements DataWriter<Data> {

    private static final String TAG = "AbstractDataWriter";

    @Override
    public boolean write(File dataFile, Data data) {

        // Throws for a null or directory target or rejected data before any file is created.
        validateArgs(dataFile, data);
        boolean writeOk = false;
        boolean created = false;
        try {
            created = ensureFileToWrite(dataFile);
        } catch (CreateEmptyFileFailedException e) {
            e.printStackTrace();
        }
        // Covers both an exception and createNewFile returning false, as when another process
        // created the file first.
        if (!created) {
            Log.e(TAG, "The failing of prepare original file cause" +
                    " ro write data failed !" + dataFile);
            return false;
        }
        try {

            writeOk = onWrite(dataFile, data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a zero-length file is removed, so a failed write leaves an existing file with
            // content in place.
            if (!writeOk) {
                deleteEmptyFile(dataFile);
            }
        }
        return writeOk;
    }

    /**
     * make sure the resources to write data is available .
     */
    private void validateArgs(File dataFile, Data data) {

        if (dataFile == null || dataFile.isDirectory()) {

            throw new IllegalArgumentException("fileToWrite :" + dataFile);
        }
        if (!validateDataToWrite(data)) {

            throw new IllegalArgumentException("data :" + data);
        }
    }

    /**
     * ensure the file to write is available .
     * <br/>if  file has been exist or has created successful ,return true
     * <br/>or return false
     *
     * @throws CreateEmptyFileFailedException
     */
    public boolean ensureFileToWrite(File fileToWrite)
            throws CreateEmptyFileFailedException {

        // An existing file is accepted as is; it is not truncated here.
        return fileToWrite.exists() || createEmptyFile(fileToWrite);
    }

    /**
     * Create the file with fileToWrite.<br/>
     *
     * @return indicate successful created or not
     * @throws CreateEmptyFileFailedException
     */
    private boolean createEmptyFile(File fileToWrite)
            throws CreateEmptyFileFailedException {

        File parentDir = fileToWrite.getParentFile();
        if (parentDir != null
                && !parentDir.exists()) {

            // mkdirs failing ends the write, because createNewFile would fail in the missing
            // directory anyway.
            if (!parentDir.mkdirs()) {
                throw new CreateEmptyFileFailedException(fileToWrite);
            } // create the parent first
        }
        try {
            return fileToWrite.createNewFile();
        } catch (IOException e) {

            throw new CreateEmptyFileFailedException(fileToWrite);
        }
    }

    /**
     * delete the empty file
     */
    private void deleteEmptyFile(File dataFile) {
        if (dataFile != null && dataFile.exists()
                && dataFile.length() == 0) { // empty file

            Log.e(TAG, "Delete empty file success ? " + dataFile.delete() + " , " + dataFile);
        }
    }

    /**
     * implenemt this to maintain the detail process for writting data
     *
     * @return the result of this writting {@code true} success<br/> {@code false} failed .
     */

    public abstract boolean onWrite(File dataFile, Data data);

    /**
     * check the data to write is available or not
     */
    public boolean validateDataToWrite(Data dataToWrite) {
        return dataToWrite != null;
    }

}
