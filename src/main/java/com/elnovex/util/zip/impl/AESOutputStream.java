/*
 * Encrypts entry data while passing it to the wrapped stream. setPassword must come before init.
 * init derives 66 bytes from the password and a fresh random salt, keys AesHmac with bytes 0–31
 * and 32–63, keeps bytes 64–65 as the verification value, and marks the entry. Callers then use
 * writeHeader, the array write methods and writeFooter in that order, producing the salt,
 * verification, ciphertext and 10-byte code that AESInputStream expects.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.utils.latest.encryption.AesHmac;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class AESOutputStream extends Encoding {

	/**
	 * Two 32-byte keys plus the 2-byte verification value.
	 */
	public static final int KEY_PKDF_SIZE = 66;
	public static final int KEY_SIZE_BYTE = 32;
	public static final int KEY_SIZE_BIT = 256;
	public static final int HMAC_SIZE = 20;
	public static final int AUTHEN_CODE_SIZE = 10;
	private static final int AES_SIZE = 7;
	private static final int AES_FALG = 153;
	private static final int AES_VEND0 = 65;
	private static final int AES_VEND1 = 69;

	private final byte[] mSalt = new byte[16];
	private byte[] mVerification = new byte[2];
	private final byte[] mHmacResult = new byte[HMAC_SIZE];
	private final AesHmac mEncoder = new AesHmac();
	private byte[] mAesKey = new byte[KEY_SIZE_BYTE];
	private byte[] mMacKey = new byte[KEY_SIZE_BYTE];
	private String mPassword;

	/**
	 * One shared SecureRandom supplies every salt.
	 */
	private static final Random RANDOM = new SecureRandom();

	public AESOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void close() throws IOException {
		super.close();
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int offset, int byteCount)
			throws IOException {
		if (offset > buffer.length || offset < 0) {
			throw new ArrayIndexOutOfBoundsException("Offset out of bounds: "
					+ offset);
		}
		if (byteCount < 0 || byteCount > buffer.length - offset) {
			throw new ArrayIndexOutOfBoundsException("Length out of bounds: "
					+ byteCount);
		}
		// encrypt works on the caller's array, and out then writes that same range, so out gets
		// whatever encrypt left there.
		mEncoder.encrypt(buffer, offset, byteCount);
		out.write(buffer, offset, byteCount);
	}

	@Override
	public void write(int oneByte) throws IOException {
		// Only array writes are accepted, since each one goes through the encoder.
		throw new IOException("it doesn't support");
	}

	@Override
	public void setPassword(String password) {
		mPassword = password;
	}

	@Override
	public void init(Object entry) throws IOException {
		if (mPassword == null) {
			throw new IllegalArgumentException((mPassword == null ? "password"
					: "salt") + " == null");
		}
		// A new salt on every init gives each entry different keys even with the same password.
		RANDOM.nextBytes(mSalt);
		byte[] result = new byte[KEY_PKDF_SIZE];
		AesHmac.pbkdf2Hmac(mPassword, mSalt, result);
		mAesKey = Arrays.copyOf(result, KEY_SIZE_BYTE);
		mMacKey = Arrays.copyOfRange(result, KEY_SIZE_BYTE, 2 * KEY_SIZE_BYTE);
		// password verification value is the last two derived bytes
		mVerification = Arrays.copyOfRange(result, 64, KEY_PKDF_SIZE);
		mEncoder.init(mAesKey, mMacKey);

		ZipEntryImpl target = (ZipEntryImpl) entry;
		target.setCrc(0);
		// Bit 0 of the zip general-purpose flags marks the entry as encrypted; the CRC is stored
		// as 0.
		target.setFlags(target.getFlags() | 1);
		
		// The header id is stored little-endian, followed by AES_SIZE as the data length; indices
		// 9 and 10 are the zero bytes AESInputStream checks.
		byte[] extra = new byte[] { 0x01, (byte) 0x99, (byte) AES_SIZE, 0x00,
				0x02, 0x00, (byte) AES_VEND0, (byte) AES_VEND1, 0x03, 0x00,0x00 };
		target.setExtra(extra);
	}

	@Override
	public void writeHeader() throws IOException {
		out.write(mSalt);
		out.write(mVerification);
	}

	@Override
	public int writeFooter() throws IOException {
		// The full 20-byte HMAC is computed over everything encrypted, but only its first 10 bytes
		// are written.
		mEncoder.doFinal(mHmacResult);
		out.write(mHmacResult, 0, AUTHEN_CODE_SIZE);
		return 0;
	}

	@Override
	public String getPassword() {
		return mPassword;
	}

}
