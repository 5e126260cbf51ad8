package com.elnovex.enote.shared.utils.other;

import com.elnovex.enote.shared.utils.storage.Storage;

/**
 * Checks that the document storage can take more data.
 */
public final class EnoteEnvironment {

    public enum State {
        Ok,
        MyDocNotAvailable,
        MyDocLowSpace
    }

    private EnoteEnvironment() {
    }

    /** The document storage must be available with more than needBytes free. */
    public static State checkMyDoc(long needBytes) {
        if (!Storage.isMyDocAvailable()) {
            return State.MyDocNotAvailable;
        }
        if (Storage.myDocAvailableSpace() <= needBytes) {
            return State.MyDocLowSpace;
        }
        return State.Ok;
    }

    /** Like checkMyDoc, with the larger of the two thresholds (data and its backup). */
    public static State check(long dataBytes, long backupBytes) {
        return checkMyDoc(Math.max(dataBytes, backupBytes));
    }
}
