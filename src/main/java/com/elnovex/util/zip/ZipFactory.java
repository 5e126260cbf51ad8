/*
 * Opens zip archives by file name, reading through FilterReader and writing through FilterWriter.
 */
package com.elnovex.util.zip;

import com.elnovex.util.zip.impl.FilterReader;
import com.elnovex.util.zip.impl.FilterWriter;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens zip archives for reading or writing.
 */
public final class ZipFactory {

    private ZipFactory() {
    }

    public static ZipReader getReader(String fileName) throws IOException {
        return new FilterReader(fileName);
    }

    public static ZipWriter getWriter(String fileName) throws IOException {
        // FileOutputStream creates the file, or truncates an existing one, before any entry is
        // written.
        return new FilterWriter(new FileOutputStream(fileName));
    }
}
