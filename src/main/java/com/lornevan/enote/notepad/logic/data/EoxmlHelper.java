package com.lornevan.enote.notepad.logic.data;

import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.impl.ZipEntryImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Makes the zip entry under which a page's recording is written into the page document.
 */
public class EoxmlHelper {

    /**
     * An encrypted entry (AES, method 99) is sized for the 28 bytes the encryption adds; a plain
     * one is stored (method 0) with the CRC of the file at path.
     */
    public static ZipEntry getZipEntry(boolean encrypted, String name, long length, String path)
            throws IOException {
        ZipEntryImpl entry = new ZipEntryImpl(name);
        entry.setSize(length);
        if (encrypted) {
            entry.setMethod(99);
            entry.setCrc(0);
            entry.setCompressedSize(length + 28);
        } else {
            entry.setMethod(0);
            entry.setCompressedSize(length);
            entry.setCrc(crcOf(path));
        }
        return entry;
    }

    private static long crcOf(String path) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                crc.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return crc.getValue();
    }
}
