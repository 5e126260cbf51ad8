package com.elnovex.enote.shared.data_verification;

/**
 * Checks that written or stored data is sound.
 */
public interface DataVerification<T> {

    boolean verify(T data);
}
