package com.elnovex.enote.shared.data_writer;

import java.io.File;

/**
 * Writes data into a file.
 */
public interface DataWriter<Data> {

    /** @return true when the data was written completely. */
    boolean write(File dataFile, Data data);
}
