/*
 * Opens the file once as an eoxml reader and serves the document's items from it by entry name.
 * getItemList collects the name of every entry, getInputStream opens a single entry, and close
 * releases the reader.
 */
package com.elnovex.eink.builder.impl;

import com.elnovex.eink.builder.InkInputStream;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.zip.ZipEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

/**
 * Reads the items of an ink document from its zip (eoxml) file.
 */
public class ZipInkInputStream implements InkInputStream {
	private final EoxmlReader reader;

	public ZipInkInputStream(String path) throws IOException {
		// Delegates to the File constructor, so opening errors surface as IOException.
		this(new File(path));
	}

	public ZipInkInputStream(File file) throws IOException {
		reader = EoxmlFactory.getReader(file);
	}

	public EoxmlReader getReader() {
		return reader;
	}

	@Override
	public InputStream getInputStream(String name) throws IOException {
		// An unknown name yields null rather than an exception, so callers must check the result.
		ZipEntry entry = reader.getEntry(name);
		return entry == null ? null : reader.getInputStream(entry);
	}

	@Override
	public Collection<String> getItemList() {
		List<String> names = new ArrayList<String>();
		Enumeration<? extends ZipEntry> entries = reader.entries();
		// A null enumeration gives an empty list.
		while (entries != null && entries.hasMoreElements()) {
			// Names are listed in the order the reader enumerates them.
			names.add(entries.nextElement().getName());
		}
		return names;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
