package com.elnovex.eink.builder;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * A package of named items (e.g. "ink/main", "ink/image/0") that an ink document is read from.
 */
public interface InkInputStream extends Closeable {

	/** The item's content, or null when the package has no such item. */
	InputStream getInputStream(String name) throws IOException;

	/** Names of all items in the package. */
	Collection<String> getItemList();
}
