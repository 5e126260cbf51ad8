/*
 * Base for streams that read an encrypted range of a shared RandomAccessFile from mOffset up to
 * mLength. A subclass sets mLength and supplies decrypt and checkEnd. read seeks, reads at most
 * the remaining bytes, decrypts them in place and advances mOffset. When the range is used up, it
 * checks authentication once. Single-byte read, reset and skip all throw.
 */
package com.elnovex.util.zip.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

abstract public class Decoding extends InputStream {

	public int mOffset;
	public int mLength;
	public RandomAccessFile mSharedRaf;
	private boolean mEndChecked;

	public Decoding(RandomAccessFile sharedRaf, int position) {
		mOffset = position;
		mSharedRaf = sharedRaf;
	}

	@Override
	public int available() throws IOException {
		return mLength - mOffset;
	}

	@Override
	public int read() throws IOException {
		throw new IOException("not support read()");
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		if (byteOffset > buffer.length || byteOffset < 0) {
			throw new ArrayIndexOutOfBoundsException("Offset out of bounds: "
					+ byteOffset);
		}
		if (byteCount < 0 || byteCount > buffer.length - byteOffset) {
			throw new ArrayIndexOutOfBoundsException("Length out of bounds: "
					+ byteCount);
		}
		int len;
		// Seek, read and offset update happen under the file's lock, since other streams share the
		// pointer.
		synchronized (mSharedRaf) {
			mSharedRaf.seek(mOffset);
			int byteRemaining = mLength - mOffset;
			// The read is capped at the remaining bytes, e.g. 10 remaining with byteCount 4096
			// reads 10.
			int length = byteCount > byteRemaining ? byteRemaining : byteCount;
			len = mSharedRaf.read(buffer, byteOffset, length);
			if (len > 0) {
				decrypt(buffer, byteOffset, len);
				mOffset += len;
			}
		}
		// verify the authentication code once the whole entry was read
		if (mOffset == mLength) {
			// checkEnd runs only until it succeeds; a failing check throws and runs again on the
			// next read.
			if (!mEndChecked) {
				if (!checkEnd())
					throw new IOException("check entry error");
				mEndChecked = true;
			}
			// The read that reaches the end returns its count, and later reads return -1, except a
			// zero-length request, which returns 0.
			if (len == 0 && byteCount > 0)
				return -1;
		}
		return len;
	}
	
	abstract public boolean checkEnd();

	abstract public void decrypt(byte[] buf, int byteOffset, int readCount)
			throws IOException;

	@Override
	public synchronized void reset() throws IOException {
		throw new IOException("doesn't support reset");
	}

	@Override
	public long skip(long byteCount) throws IOException {
		throw new IOException("doesn't support skip");
	}
}
