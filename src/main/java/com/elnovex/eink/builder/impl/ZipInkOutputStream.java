package com.elnovex.eink.builder.impl;

import com.elnovex.eink.builder.InkOutputStream;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the items of an ink document into a zip (eoxml) file; format names the writing app. Each
 * item is stored when its stream is closed.
 */
public class ZipInkOutputStream implements InkOutputStream {
	private final EoxmlWriter writer;

	public ZipInkOutputStream(String path, String format) throws IOException {
		this(new File(path), format);
	}

	public ZipInkOutputStream(File file, String format) throws IOException {
		writer = EoxmlFactory.getWriter(file, format);
	}

	public EoxmlWriter getWriter() {
		return writer;
	}

	@Override
	public OutputStream getOutputStream(final String name) throws IOException {
		return new ByteArrayOutputStream() {
			private boolean closed;

			@Override
			public void close() throws IOException {
				if (!closed) {
					closed = true;
					writer.write(name, toByteArray());
				}
			}
		};
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}
}
