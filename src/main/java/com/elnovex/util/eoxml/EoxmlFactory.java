package com.elnovex.util.eoxml;

import com.elnovex.util.eoxml.impl.EoxmlReaderImpl;
import com.elnovex.util.eoxml.impl.EoxmlWriterImpl;

import java.io.File;
import java.io.IOException;

/**
 * Opens eoxml documents for reading or writing.
 */
public final class EoxmlFactory {

    private EoxmlFactory() {
    }

    public static EoxmlReader getReader(String file) throws IOException {
        return new EoxmlReaderImpl(new File(file));
    }

    public static EoxmlReader getReader(File file) throws IOException {
        return new EoxmlReaderImpl(file);
    }

    /** A writer of a new document of the given application type (for example "enote"). */
    public static EoxmlWriter getWriter(String file, String appName) throws IOException {
        return new EoxmlWriterImpl(file, appName);
    }

    public static EoxmlWriter getWriter(File file, String appName) throws IOException {
        return new EoxmlWriterImpl(file, appName);
    }
}
