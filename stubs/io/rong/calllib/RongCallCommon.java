// Stand-in for io.rong.calllib.RongCallCommon of RongCloud CallLib: the media types and end reasons of a call.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType {
        AUDIO(0), VIDEO(1);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallMediaType valueOf(int value) {
            for (CallMediaType t : values()) {
                if (t.value == value) return t;
            }
            return AUDIO;
        }
    }

    public enum CallDisconnectedReason {
        CANCEL, REJECT, HANGUP, BUSY_LINE, NO_RESPONSE, ENGINE_UNSUPPORTED, NETWORK_ERROR,
        REMOTE_CANCEL, REMOTE_REJECT, REMOTE_HANGUP, REMOTE_BUSY_LINE, REMOTE_NO_RESPONSE,
        REMOTE_ENGINE_UNSUPPORTED, REMOTE_NETWORK_ERROR, OTHER_DEVICE_HAD_ACCEPTED
    }

    public enum CallStatus {
        OUTGOING, INCOMING, RINGING, CONNECTED, IDLE
    }
}
