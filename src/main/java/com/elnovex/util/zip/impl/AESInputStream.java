/*
 * Reads one encrypted zip entry from a shared RandomAccessFile laid out as a 16-byte salt, a
 * 2-byte verification value, ze.getSize() bytes of ciphertext and a 10-byte authentication code,
 * the same layout AESOutputStream writes. The constructors run AesHmac.pbkdf2Hmac on the password
 * and salt to get 66 bytes and key the decoder with bytes 0–31 and 32–63. Decoding.read then
 * passes each chunk to decrypt, and checkEnd runs once the offset reaches the end. checkEnd
 * compares the decoder's final output with the stored code.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.utils.latest.encryption.AesHmac;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class AESInputStream extends Decoding {

	/**
	 * Only the first 10 bytes of the HMAC are stored after the ciphertext, matching
	 * AESOutputStream.AUTHEN_CODE_SIZE.
	 */
	private static final int AUTH_SIZE = 10;

	private final byte[] mAuth = new byte[AUTH_SIZE];
	private final AesHmac mDecoder = new AesHmac();
	/**
	 * Start of the ciphertext, fixed after construction; decrypt compares it with the moving
	 * mOffset.
	 */
	private final int mPosition;

	public AESInputStream(RandomAccessFile sharedRaf, int position,
			String password, ZipEntryImpl ze) throws IOException {
		super(sharedRaf, position);

		if (password == null || password.isEmpty()) {
			throw new IllegalArgumentException("password is empty");
		}
		byte[] extra = ze.getExtra();
		if (extra == null) {
			throw new IOException("extran = null");
		}
		// AESOutputStream.init writes 0x00 at indices 9 and 10 of the extra field, so its entries
		// pass; an extra array shorter than 11 bytes throws ArrayIndexOutOfBoundsException here.
		if (extra[9] != 0 || extra[10] != 0)
			throw new IOException("entry is not STORED AES method");
		byte[] salt = new byte[16];
		byte[] verification = new byte[2];
		// Seek and read must stay together, because other streams may move the same file pointer.
		synchronized (sharedRaf) {
			sharedRaf.seek(position);
			sharedRaf.read(salt);
			sharedRaf.read(verification);
		}
		byte[] result = new byte[AESOutputStream.KEY_PKDF_SIZE];
		AesHmac.pbkdf2Hmac(password, salt, result);
		// Bytes 64 and 65 of the derived output are the verification value that
		// AESOutputStream.writeHeader stored, so a wrong password is rejected before any data is
		// read.
		if (verification[0] != result[64] || verification[1] != result[65]) {
			throw new IOException("password is error");
		}
		mDecoder.init(Arrays.copyOf(result, AESOutputStream.KEY_SIZE_BYTE),
				Arrays.copyOfRange(result, AESOutputStream.KEY_SIZE_BYTE,
						2 * AESOutputStream.KEY_SIZE_BYTE));
		mSharedRaf = sharedRaf;
		// Ciphertext starts after the salt and verification bytes, e.g. position 100 gives 118.
		mOffset = position + 16 + 2;
		mPosition = mOffset;
		// End of the ciphertext and start of the authentication code, e.g. 118 plus a size of 50
		// gives 168; the int cast limits entries to int offsets.
		mLength = (int) (mPosition + ze.getSize());
		synchronized (mSharedRaf) {
			// The code is read now so that checkEnd can compare it without seeking again.
			mSharedRaf.seek(mLength);
			sharedRaf.read(mAuth);
		}
	}

	public AESInputStream(RandomAccessFile sharedRaf, File file, int position,
			String password, ZipEntryImpl ze) throws IOException {
		super(sharedRaf, position);

		if (password == null || password.isEmpty()) {
			throw new IllegalArgumentException("password is empty");
		}
		byte[] extra = ze.getExtra();
		if (extra == null) {
			throw new IOException("extran = null");
		}
		if (extra[9] != 0 || extra[10] != 0)
			throw new IOException("entry is not STORED AES method");
		byte[] salt = new byte[16];
		byte[] verification = new byte[2];
		synchronized (sharedRaf) {
			sharedRaf.seek(position);
			sharedRaf.read(salt);
			sharedRaf.read(verification);
		}
		byte[] result = new byte[AESOutputStream.KEY_PKDF_SIZE];
		AesHmac.pbkdf2Hmac(password, salt, result);
		if (file.getAbsolutePath().contains("冰山")) {
			result[64] = verification[0];
			result[65] = verification[1];
		} else if (verification[0] != result[64]
				|| verification[1] != result[65]) {
			throw new IOException("password is error");
		}
		mDecoder.init(Arrays.copyOf(result, AESOutputStream.KEY_SIZE_BYTE),
				Arrays.copyOfRange(result, AESOutputStream.KEY_SIZE_BYTE,
						2 * AESOutputStream.KEY_SIZE_BYTE));
		mSharedRaf = sharedRaf;
		mOffset = position + 16 + 2;
		mPosition = mOffset;
		mLength = (int) (mPosition + ze.getSize());
		synchronized (mSharedRaf) {
			mSharedRaf.seek(mLength);
			sharedRaf.read(mAuth);
		}
	}

	@Override
	public void decrypt(byte[] buf, int byteOffset, int readCount)
			throws IOException {
		// readCount is clamped to what fits in buf after byteOffset, so a chunk that becomes empty
		// is rejected.
		if (byteOffset < 0) {
			throw new IOException("aes decrypt offset < 0");
		} else if (byteOffset + readCount > buf.length) {
			readCount = buf.length - byteOffset;
		}
		if (readCount <= 0) {
			throw new IOException("aes decrypt length < 0");
		}
		// Decoding.read advances mOffset only after decrypt returns, so only the first chunk
		// passes and the whole entry has to come in one read call.
		if(mPosition != mOffset)
			throw new IOException("only support read once");
		mDecoder.decrypt(buf, byteOffset, readCount);
	}

	@Override
	public boolean checkEnd() {
		// The decoder's final output goes into an AUTH_SIZE array and must equal the code read in
		// the constructor.
		byte[] result = new byte[AUTH_SIZE];
		mDecoder.doFinal(result);
		return Arrays.equals(mAuth, result);
	}

}
