package com.elnovex.recognizer.latest.impl.remote;

/**
 * Thrown when a remote object is needed before the named service is connected.
 */
public class ServiceNotReadyException extends RuntimeException {

    public ServiceNotReadyException(String service) {
        super(service + " service is not ready.");
    }
}
