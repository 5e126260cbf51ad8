package com.elnovex.util;

/**
 * Thrown by a feature that this build does not provide.
 */
public class NotImplementedException extends RuntimeException {

    public NotImplementedException() {
        super("not implemented");
    }

    public NotImplementedException(String message) {
        super(message);
    }
}
