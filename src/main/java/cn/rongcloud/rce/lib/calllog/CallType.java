package cn.rongcloud.rce.lib.calllog;

/**
 * Kind of a logged call (one-to-one audio/video, multi-person audio/video, formal conference),
 * stored in the call log by its value.
 */
public enum CallType {
    AUDIO(0),
    VIDEO(1),
    CONFERENCE_AUDIO(2),
    CONFERENCE_VIDEO(3),
    CONFERENCE(4),
    /** A plain (non-RongCall) phone call entry. */
    ORDINARY(5),
    /** A business call placed through the switchboard. */
    BIZ_CALL(6);

    private final int value;

    CallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
