package com.elnovex.widget.inkBrowser.bridge;

/**
 * Building was stopped because the building thread was halted.
 */
public class InterruptedBridgeException extends RuntimeException {

    public InterruptedBridgeException() {
        super("building interrupted");
    }
}
