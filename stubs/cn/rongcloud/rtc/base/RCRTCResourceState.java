// Stand-in for cn.rongcloud.rtc.base.RCRTCResourceState of the RongCloud RTC SDK: whether a published
// resource is sending (NORMAL) or muted (DISABLED), with its wire value.
package cn.rongcloud.rtc.base;

public enum RCRTCResourceState {
    DISABLED(0), NORMAL(1);

    private final int value;

    RCRTCResourceState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RCRTCResourceState valueOf(int value) {
        return value == DISABLED.value ? DISABLED : NORMAL;
    }
}
