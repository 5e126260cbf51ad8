/*
 * Turns a PNG file into an encrypted file and back, always rewriting the same file. Both
 * directions first read the whole file into memory and write it back only after the cipher
 * succeeds. Encryption accepts only a file that starts with the PNG signature, so an encrypted
 * file is never encrypted twice. Decryption accepts only the magic prefix and accepts the result
 * only if it starts with the PNG signature again. A wrong password usually fails the padding
 * check, which is caught and turned into false.
 */
package com.lornevan.enote.notepad.utils.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts thumbnails of locked pages in place. An encrypted file is "ENPNG", a 16-byte IV and the
 * PNG encrypted with AES/CBC under the SHA-256 of the password.
 */
public class CryptoUtils {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private static final byte[] MAGIC = {'E', 'N', 'P', 'N', 'G'};
    private static final int IV_SIZE = 16;

    /** True when the file starts with the PNG signature (so it is not encrypted). */
    public static boolean isNormalPng(File file) {
        // readHead gives null for a missing or shorter file, which counts as not a PNG.
        byte[] head = readHead(file, PNG_SIGNATURE.length);
        return head != null && Arrays.equals(head, PNG_SIGNATURE);
    }

    public static boolean encryptPng(File file, String password) {
        if (password == null || !isNormalPng(file)) {
            return false;
        }
        try {
            byte[] plain = readAll(file);
            byte[] iv = new byte[IV_SIZE];
            // A fresh random IV each time makes two encryptions of the same image under the same
            // password differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, password, iv);
            byte[] encrypted = cipher.doFinal(plain);
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(MAGIC);
                out.write(iv);
                out.write(encrypted);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Decrypts the file in place; false when it is not encrypted by encryptPng or the password is wrong. */
    public static boolean decryptPng(File file, String password) {
        if (password == null || file == null || !file.exists()) {
            return false;
        }
        try {
            byte[] data = readAll(file);
            // At least 21 bytes are needed, 5 of magic and 16 of IV. A 53-byte file leaves 32
            // bytes of ciphertext.
            if (data.length < MAGIC.length + IV_SIZE
                    || !Arrays.equals(Arrays.copyOf(data, MAGIC.length), MAGIC)) {
                return false;
            }
            byte[] iv = Arrays.copyOfRange(data, MAGIC.length, MAGIC.length + IV_SIZE);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, password, iv);
            // The ciphertext is everything after the IV, so it starts at offset 21.
            byte[] plain = cipher.doFinal(data, MAGIC.length + IV_SIZE, data.length - MAGIC.length - IV_SIZE);
            // copyOf pads a result shorter than 8 bytes with zeros, so such a result fails the
            // comparison instead of throwing.
            if (!Arrays.equals(Arrays.copyOf(plain, PNG_SIGNATURE.length), PNG_SIGNATURE)) {
                return false;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(plain);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            // Unlike encryptPng, this prints no stack trace: bad padding from a wrong password
            // ends here as a quiet false.
            return false;
        }
    }

    private static Cipher cipher(int mode, String password, byte[] iv) throws Exception {
        // SHA-256 yields 32 bytes, so the cipher runs as AES with a 256-bit key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] readHead(File file, int count) {
        if (file == null || !file.exists() || file.length() < count) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] head = new byte[count];
                int read = 0;
                while (read < count) {
                    // read may return fewer bytes than asked, so the loop continues until count
                    // bytes have arrived or the stream ends.
                    int n = in.read(head, read, count - read);
                    if (n < 0) {
                        return null;
                    }
                    read += n;
                }
                return head;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file's length; if the stream ends early, the bytes not
            // read stay zero.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
