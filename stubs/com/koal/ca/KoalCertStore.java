// Stands in for the Koal CA mobile SDK (the CA vendor's certificate library: the device's key store
// holding each user's certificate under a PIN, certificates issued through the vendor's CA, PIN check
// and change, removal). No CA is reached here: a certificate issued is a record made in memory for
// that user (random serial, subject CN=<user>, the PIN kept as a salted SHA-256), held for the life
// of the process.
package com.koal.ca;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class KoalCertStore {

    /** No certificate for the user. */
    public static final int ERR_NO_CERT = -1;
    /** The PIN does not open the user's certificate. */
    public static final int ERR_PIN = -2;
    /** An empty user or PIN. */
    public static final int ERR_PARAM = -3;

    /** A certificate in the store. */
    public static final class Cert {
        public final String uid;
        public final String serial;
        public final String subject;
        public final long issuedAt;
        private byte[] salt;
        private byte[] pinHash;

        private Cert(String uid, String serial, long issuedAt) {
            this.uid = uid;
            this.serial = serial;
            this.subject = "CN=" + uid;
            this.issuedAt = issuedAt;
        }
    }

    /** A refused call: {@link #code} is one of the ERR_ values. */
    public static final class KoalException extends Exception {
        public final int code;

        KoalException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Cert> CERTS = new HashMap<>();

    private KoalCertStore() {
    }

    /** Issues a new certificate for the user under the PIN, replacing the one held before. */
    public static synchronized Cert issue(String uid, String pin) throws KoalException {
        if (isEmpty(uid) || isEmpty(pin)) throw new KoalException(ERR_PARAM, "用户或证书口令为空");
        Cert cert = new Cert(uid, hex(randomBytes(16)), System.currentTimeMillis());
        setPin(cert, pin);
        CERTS.put(uid, cert);
        return cert;
    }

    /** The user's certificate, opened with the PIN. */
    public static synchronized Cert verifyPin(String uid, String pin) throws KoalException {
        Cert cert = CERTS.get(uid);
        if (cert == null) throw new KoalException(ERR_NO_CERT, "证书不存在");
        if (pin == null || !MessageDigest.isEqual(cert.pinHash, hash(cert.salt, pin))) {
            throw new KoalException(ERR_PIN, "证书口令错误");
        }
        return cert;
    }

    /** Puts the user's certificate under a new PIN; the old PIN must open it. */
    public static synchronized void changePin(String uid, String oldPin, String newPin) throws KoalException {
        if (isEmpty(newPin)) throw new KoalException(ERR_PARAM, "用户或证书口令为空");
        setPin(verifyPin(uid, oldPin), newPin);
    }

    /** Removes the user's certificate; false when there was none. */
    public static synchronized boolean remove(String uid) {
        return CERTS.remove(uid) != null;
    }

    /** The user's certificate, or null. */
    public static synchronized Cert get(String uid) {
        return CERTS.get(uid);
    }

    private static void setPin(Cert cert, String pin) {
        cert.salt = randomBytes(16);
        cert.pinHash = hash(cert.salt, pin);
    }

    private static byte[] hash(byte[] salt, String pin) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(pin.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
