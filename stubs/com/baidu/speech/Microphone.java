// Stands in for the device's microphone under the Baidu speech SDK: a phrase spoken to the phone
// (hear) reaches the engines that are listening at that moment, on the caller's thread.
package com.baidu.speech;

import org.json.JSONException;

public final class Microphone {
    private Microphone() {
    }

    public static void hear(String phrase) throws JSONException {
        // Engines started by what this phrase sets off hear only the next one.
        for (EventManager engine : EventManager.ENGINES.toArray(new EventManager[0])) engine.heard(phrase);
    }
}
