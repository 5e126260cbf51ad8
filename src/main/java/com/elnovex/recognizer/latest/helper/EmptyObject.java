/*
 * Shared do-nothing constants: an empty array of float rows and an event listener whose two
 * callbacks ignore every call.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;

public final class EmptyObject {

    public static final float[][] EMPTY_FLOAT_ARRAY_ARRAY = new float[0][];

    public static final EventListener EMPTY_EVENT_LISTENER = new EventListener() {
        @Override
        public void onComplete(int requestId, Result result) {
        }

        @Override
        public void onCancel(int requestId) {
        }
    };

    /**
     * Constants only; no instances.
     */
    private EmptyObject() {
    }
}
