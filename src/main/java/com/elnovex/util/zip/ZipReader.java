/*
 * Reads a zip archive's entries by path or by entry, as byte arrays or as streams, with a password
 * for encrypted entries.
 */
package com.elnovex.util.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Reads the entries of a zip archive (optionally AES encrypted with a password).
 */
public interface ZipReader extends Closeable {

    /**
     * EoxmlHelper.validate counts a non-null result for an encrypted entry as the password opening
     * the document.
     */
    byte[] read(String path) throws IOException;

    byte[] read(String path, File itemPathFile) throws IOException;

    Enumeration<? extends ZipEntry> entries();

    ZipEntry getEntry(String entryName);

    InputStream getInputStream(ZipEntry entry) throws IOException;

    InputStream getInputStream(ZipEntry entry, File itemPathFile) throws IOException;

    String getName();

    int size();

    void setPassword(String password);

    boolean isEncrypt();
}
