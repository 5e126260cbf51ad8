package cn.rongcloud.rce.lib.calllog;

/**
 * Direction and outcome of a logged call, stored in the call log by its value.
 */
public enum CallStatus {
    OUTGOING(0),
    INCOMING(1),
    MISSED(2),
    REJECTED(3);

    private final int value;

    CallStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
