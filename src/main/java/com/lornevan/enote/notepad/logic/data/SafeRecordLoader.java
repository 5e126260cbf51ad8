/*
 * Copies the audio entry enote/record.amr out of a note archive into a file, either at the given
 * path or as record.amr under the temp path. A single shared instance holds a cancel flag that
 * loadRecord checks before opening the archive, before writing and while copying. When the flag is
 * seen, the method clears it and returns null, so one cancel request is used up by the first load
 * that sees it. Without a password the entry is streamed in chunks; with a password it is read in
 * one call by name. A null result also means the entry is missing or empty, or that an exception
 * occurred.
 */
package com.lornevan.enote.notepad.logic.data;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SafeRecordLoader {

    public static final String PAGE_RECORD = "enote/record.amr";

    public static final int BUFFER = 4096;// 缓冲区大小
    public static final String RECORD_NAME = "record.amr";

    /**
     * Created on the first getInstance call; every caller shares it and its cancel flag.
     */
    private static SafeRecordLoader safeRecordLoader = null;

    private boolean isCancel;

    private SafeRecordLoader() {
        super();
    }

    public static SafeRecordLoader getInstance() {
        if (safeRecordLoader == null)
            safeRecordLoader = new SafeRecordLoader();
        return safeRecordLoader;
    }

    /**
     * cancel(true) makes the next check in a running or later loadRecord return null;
     * cancel(false) withdraws the request.
     */
    public void cancel(boolean able) {
        isCancel = able;
    }

    public File loadRecord(String notePath, String recordPath) {
        ZipReader reader = null;
        FileOutputStream os = null;
        BufferedOutputStream bos = null;
        InputStream input = null;
        BufferedInputStream bis = null;
        File recordFile = null;
        try {
            // With no target path the record goes to one fixed temp file, so each such load
            // overwrites the previous one.
            if (recordPath == null) {
                recordFile = new File(PathDef.TEMP_PATH, RECORD_NAME);// 放在cache 中
            } else {
                recordFile = new File(recordPath);
            }
            if (isCancel) {
                isCancel = !isCancel;
                return null;
            }
            reader = EoxmlFactory.getReader(notePath);
            reader.setPassword(GDef.getPassword());
            ZipEntry entry = reader.getEntry(PAGE_RECORD);
            // A missing or zero-length entry means the page has no recording, and null is returned
            // before any folder is created.
            if (entry == null || entry.getSize() == 0) {
                return null;
            }

            if (!recordFile.getParentFile().exists()) {
                recordFile.getParentFile().mkdirs();
            }

            if (isCancel) {
                isCancel = !isCancel;

                return null;
            }

            input = reader.getInputStream(entry);
            bis = new BufferedInputStream(input);
            os = new FileOutputStream(recordFile);
            bos = new BufferedOutputStream(os);
            // Only unencrypted entries are streamed; when a password is set, the entry is taken in
            // one read through reader.read(PAGE_RECORD).
            if (StringUtils.isEmpty(GDef.getPassword())) {
                byte[] data = new byte[BUFFER];
                int count = -1;
                while ((count = bis.read(data)) != -1) {

                    // The flag is checked once per chunk of up to 4096 bytes, so a cancel takes
                    // effect within one chunk.
                    if (isCancel) {

                        isCancel = !isCancel;
                        return null;
                    }
                    bos.write(data, 0, count);
                }
            } else {
                byte[] temp = reader.read(PAGE_RECORD);

                if (isCancel) {

                    isCancel = !isCancel;
                    return null;
                }

                bos.write(temp);
            }
            bos.flush();

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are swallowed, so they never change the returned file.
            try {
                if (reader != null)
                    reader.close();

                if (bos != null)
                    bos.close();

                if (os != null)
                    os.close();

                if (bis != null)
                    bis.close();

                if (bis != null)
                    bis.close();

            } catch (Exception e2) {

            }
        }

        // Reached only after a full copy and flush, since every other path returns null.
        return recordFile;
    }

}
