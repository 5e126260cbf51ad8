/*
 * A FileOutputStream that updates a CRC32 with every byte it writes, so getCrc returns the
 * checksum of all data written so far. Each write overload ends in write(byte[], int, int), which
 * updates the checksum first.
 */
package com.elnovex.util.zip.impl;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CrcFileOutputStream extends FileOutputStream {

	/**
	 * Scratch array reused by write(int) instead of allocating one per byte.
	 */
	private final byte[] mOne = new byte[1];

	public CrcFileOutputStream(File file) throws FileNotFoundException {
		super(file);
	}

	public CrcFileOutputStream(File file, boolean append)
			throws FileNotFoundException {
		super(file, append);
	}

	public CrcFileOutputStream(FileDescriptor fd) {
		super(fd);
	}

	public CrcFileOutputStream(String path) throws FileNotFoundException {
		super(path);
	}

	public CrcFileOutputStream(String path, boolean append)
			throws FileNotFoundException {
		super(path, append);
	}

	public CRC32 mOutCrc = new CRC32();

	public long getCrc() {
		return mOutCrc.getValue();
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int offset, int byteCount)
			throws IOException {
		// The checksum is updated before the write, so bytes from a write that fails are still
		// counted.
		mOutCrc.update(buffer, offset, byteCount);
		super.write(buffer, offset, byteCount);
	}

	@Override
	public void write(int oneByte) throws IOException {
		// The cast keeps the low 8 bits, e.g. 0x1FF is written as 0xFF.
		mOne[0] = (byte) oneByte;
		write(mOne, 0, 1);
	}
}
