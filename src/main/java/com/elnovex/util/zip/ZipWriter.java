package com.elnovex.util.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Writes a zip archive entry by entry (optionally AES encrypted with a password).
 */
public interface ZipWriter extends Closeable {

    void write(byte[] buffer) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void closeEntry() throws IOException;

    void setComment(String comment);

    void write(String path, byte[] buffer) throws IOException;

    void write(String path, byte[] buffer, int offset, int length) throws IOException;

    void putNextEntry(ZipEntry entry) throws IOException;

    void setMethod(int method);

    void setLevel(int level);

    void setPassword(String password);

    void write(String path, File file) throws IOException;

    /** Copies the entry of the reader into this archive. */
    boolean write(ZipReader reader, ZipEntry entry, byte[] buf) throws IOException;

    /** Copies the entry's stored bytes unchanged from the reader's archive. */
    boolean move(ZipReader reader, ZipEntry entry, byte[] buf) throws IOException;
}
