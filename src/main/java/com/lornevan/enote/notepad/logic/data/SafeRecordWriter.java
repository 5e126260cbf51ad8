/*
 * Adds or removes the page's audio entry enote/record.amr inside the page archive, using an Eoxml
 * editor built from the page path, the "enote" folder and a temp ZIP path under PathDef.TEMP_PATH.
 * When GDef holds a password, the editor is switched to method 99 with that password, just as in
 * SafePageWriter.setPassword. Both methods also rewrite the config entry through
 * SafePageWriter.saveConfigData, so the PageInfo passed in should already carry the audio duration
 * to store. Each method returns false on any exception, which it logs.
 */
package com.lornevan.enote.notepad.logic.data;

import android.content.Context;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.elnovex.util.Eoxml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class SafeRecordWriter {
    /**
     * Used both as the BufferedInputStream size and as the chunk size of the copy loop.
     */
    public static final int BUFFER = 8192;

    public static final String PAGE_RECORD = "enote/record.amr";
    /**
     * One fixed temp path is shared by saveRecord and deleteRecord.
     */
    private static final String TEMP_FILE = PathDef.TEMP_PATH + "/record_temp.zip";

    public static boolean saveRecord(Context context, PageInfo pageInfo, String recordPath) {
        Eoxml eoxml = null;
        FileInputStream input = null;
        BufferedInputStream bis = null;
        File file = new File(TEMP_FILE);
        boolean flag = true;
        try {

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            eoxml = new Eoxml(pageInfo.getPagePath(), "enote", file.getPath(), 2);
            boolean isEncrypted = !StringUtils.isEmpty(GDef.getPassword());
            if (isEncrypted) {
                eoxml.setMethod(99);
                eoxml.setPassword(GDef.getPassword());
            }

            File recordFile = new File(recordPath);
            input = new FileInputStream(recordFile);
            bis = new BufferedInputStream(input, BUFFER);
            // The entry header is built from the encryption flag, the entry name, the file length
            // and the source path before any data is written.
            eoxml.putNextEntry(EoxmlHelper.getZipEntry(isEncrypted, PAGE_RECORD,
                    recordFile.length(), recordPath));
            byte[] data = null;

            // Plain entries are copied in chunks of up to 8192 bytes; a 20000-byte recording is
            // typically written as 8192, 8192 and 3616 bytes.
            if (!isEncrypted) {
                data = new byte[BUFFER];
                int count = -1;
                while ((count = bis.read(data, 0, BUFFER)) != -1) {
                    eoxml.write(data, 0, count);
                }
            } else {
                // encrypted entries are written in one piece
                data = new byte[(int) recordFile.length()];
                bis.read(data);
                eoxml.write(data);
            }
            // The record entry is closed before saveConfigData adds the config entry.
            eoxml.closeEntry();

            SafePageWriter.saveConfigData(eoxml, pageInfo);

        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            try {
                if (eoxml != null) {
                    // The Eoxml is closed first, then the input streams; errors here are logged
                    // and leave flag unchanged.
                    eoxml.close();
                }

                if (bis != null) {
                    bis.close();
                }

                if (input != null) {
                    input.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * The config entry is written before the delete, and flag takes the result of deleteEntry, so
     * the config is rewritten even when the delete reports false.
     */
    public static boolean deleteRecord(PageInfo pageInfo) {
        Eoxml eoxml = null;
        File file = new File(TEMP_FILE);
        boolean flag = true;
        try {

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            eoxml = new Eoxml(pageInfo.getPagePath(), "enote", file.getPath(), 2);
            if (!StringUtils.isEmpty(GDef.getPassword())) {
                eoxml.setMethod(99);
                eoxml.setPassword(GDef.getPassword());
            }

            SafePageWriter.saveConfigData(eoxml, pageInfo);

            flag = eoxml.deleteEntry(PAGE_RECORD);

        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            if (eoxml != null) {
                try {
                    eoxml.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return flag;
    }

}
