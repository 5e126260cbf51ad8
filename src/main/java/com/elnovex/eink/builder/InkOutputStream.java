package com.elnovex.eink.builder;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A package of named items that an ink document is written to; an item is stored when its stream
 * is closed.
 */
public interface InkOutputStream extends Closeable {

	OutputStream getOutputStream(String name) throws IOException;
}
