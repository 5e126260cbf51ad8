// Stand-in for cn.rongcloud.rtc.base.RCRTCStreamType of the RongCloud RTC SDK: which of a remote
// user's simulcast video layers is received, with its wire value.
package cn.rongcloud.rtc.base;

public enum RCRTCStreamType {
    NORMAL(1), TINY(2);

    private final int value;

    RCRTCStreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RCRTCStreamType valueOf(int value) {
        return value == TINY.value ? TINY : NORMAL;
    }
}
