package com.elnovex.enote.shared.data_verification;

import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.impl.FilterReader;

import java.io.File;
import java.util.Enumeration;

/**
 * A note document is sound when its zip directory can be read and every entry can be read back
 * (with the key for an encrypted document).
 */
public class EnoteDataVerification implements DataVerification<File> {

    private final String encryptKey;

    public EnoteDataVerification(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    @Override
    public boolean verify(File file) {
        if (!new FileSizeVerification().verify(file)) {
            return false;
        }
        FilterReader reader = null;
        try {
            reader = new FilterReader(file);
            if (reader.isEncrypt()) {
                if (encryptKey == null || encryptKey.length() == 0) {
                    // Without the key only the directory can be checked.
                    return reader.size() > 0;
                }
                reader.setPassword(encryptKey);
            }
            Enumeration<? extends ZipEntry> entries = reader.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getSize() > 0 && reader.read(entry.getName()) == null) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
