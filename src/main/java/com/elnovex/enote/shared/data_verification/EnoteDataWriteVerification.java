package com.elnovex.enote.shared.data_verification;

/**
 * Checks a note document just written (to its temp file) before it replaces the old one.
 */
public class EnoteDataWriteVerification extends EnoteDataVerification {

    public EnoteDataWriteVerification(String encryptKey) {
        super(encryptKey);
    }
}
