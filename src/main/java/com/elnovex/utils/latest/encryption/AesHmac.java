package com.elnovex.utils.latest.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in counter mode with an HMAC-SHA1 over the ciphertext, as used by AES encrypted zip
 * entries: the key material comes from PBKDF2-HMAC-SHA1 (1000 rounds) of the password and salt,
 * the counter is little-endian and starts at 1.
 */
public class AesHmac {

    private static final int ITERATIONS = 1000;
    private static final int BLOCK = 16;

    private Cipher mAes;
    private Mac mMac;
    private final byte[] mCounter = new byte[BLOCK];
    private final byte[] mKeyStream = new byte[BLOCK];
    private int mKeyStreamPos = BLOCK;

    /** Fills result with PBKDF2-HMAC-SHA1 of the password and salt. */
    public static void pbkdf2Hmac(String password, byte[] salt, byte[] result) {
        try {
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, result.length * 8);
            byte[] key = f.generateSecret(spec).getEncoded();
            System.arraycopy(key, 0, result, 0, result.length);
        } catch (GeneralSecurityException e) {
            // Fallback for providers whose PBKDF2 takes only ASCII passwords the same way.
            byte[] key = pbkdf2(password.getBytes(StandardCharsets.UTF_8), salt, result.length);
            System.arraycopy(key, 0, result, 0, result.length);
        }
    }

    private static byte[] pbkdf2(byte[] password, byte[] salt, int length) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(password, "HmacSHA1"));
            byte[] out = new byte[length];
            int blocks = (length + 19) / 20;
            for (int i = 1; i <= blocks; i++) {
                mac.update(salt);
                mac.update(new byte[] { (byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i });
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int r = 1; r < ITERATIONS; r++) {
                    u = mac.doFinal(u);
                    for (int k = 0; k < t.length; k++) {
                        t[k] ^= u[k];
                    }
                }
                System.arraycopy(t, 0, out, (i - 1) * 20, Math.min(20, length - (i - 1) * 20));
            }
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void init(byte[] aesKey, byte[] macKey) {
        try {
            mAes = Cipher.getInstance("AES/ECB/NoPadding");
            mAes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            mMac = Mac.getInstance("HmacSHA1");
            mMac.init(new SecretKeySpec(macKey, "HmacSHA1"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        Arrays.fill(mCounter, (byte) 0);
        mKeyStreamPos = BLOCK;
    }

    /** Encrypts in place, then adds the ciphertext to the MAC. */
    public void encrypt(byte[] buf, int offset, int length) {
        crypt(buf, offset, length);
        mMac.update(buf, offset, length);
    }

    /** Adds the ciphertext to the MAC, then decrypts in place. */
    public void decrypt(byte[] buf, int offset, int length) {
        mMac.update(buf, offset, length);
        crypt(buf, offset, length);
    }

    /** Writes the first result.length bytes of the MAC. */
    public void doFinal(byte[] result) {
        byte[] mac = mMac.doFinal();
        System.arraycopy(mac, 0, result, 0, Math.min(result.length, mac.length));
    }

    private void crypt(byte[] buf, int offset, int length) {
        for (int i = 0; i < length; i++) {
            if (mKeyStreamPos == BLOCK) {
                nextKeyStream();
            }
            buf[offset + i] ^= mKeyStream[mKeyStreamPos++];
        }
    }

    private void nextKeyStream() {
        for (int i = 0; i < BLOCK; i++) {
            if (++mCounter[i] != 0) {
                break;
            }
        }
        try {
            mAes.doFinal(mCounter, 0, BLOCK, mKeyStream, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        mKeyStreamPos = 0;
    }
}
