/*
 * repair copies each entry it can into a sibling ".repair" file through FilterWriter.move. The
 * rebuilt file takes the damaged one's place only when at least one entry was copied.
 */
package com.elnovex.enote.shared.data_loader;

import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.impl.FilterReader;
import com.elnovex.util.zip.impl.FilterWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;

/**
 * Repairs a damaged note document whose zip directory is lost: the entries are found by walking
 * the local headers and copied into a new archive that replaces the file.
 */
public class EnoteDataRecovery {

    public boolean repair(File dataFile) {
        File temp = new File(dataFile.getPath() + ".repair");
        FilterReader reader = null;
        FilterWriter writer = null;
        try {
            reader = new FilterReader(dataFile, FilterReader.OPEN_READ);
            writer = new FilterWriter(new FileOutputStream(temp));
            byte[] buf = new byte[4096];
            // Counts the entries that move reports as copied; rejected entries are left out of the
            // new file.
            int moved = 0;
            Enumeration<? extends ZipEntry> entries = reader.entries();
            while (entries.hasMoreElements()) {
                if (writer.move(reader, entries.nextElement(), buf)) {
                    moved++;
                }
            }
            // The new archive is closed before the swap so it is complete on disk; nulling both
            // keeps finally from closing them again.
            writer.close();
            writer = null;
            reader.close();
            reader = null;
            // The original may already be missing, and the rename is still allowed then.
            return moved > 0 && (dataFile.delete() || !dataFile.exists()) && temp.renameTo(dataFile);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
            // Runs on every path: after a good rename this does nothing, otherwise it drops the
            // partial copy.
            temp.delete();
        }
    }
}
