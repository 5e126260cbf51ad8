/*
 * Static access point for the recognizer factory that works through the recognition service; the
 * class has no instances.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.impl.remote.RecognizerFactoryImpl;

public final class RecognizerImplementations {

    private RecognizerImplementations() {
    }

    /** The factory that talks to the recognition service. */
    public static RecognizerFactory getRemoteImplementation() {
        return RecognizerFactoryImpl.getInstance();
    }
}
