// Stand-in for io.rong.imlib.model.RTCStatusDate of RongCloud IMLib 4.x: one key/value entry of an RTC user's data.
package io.rong.imlib.model;

public class RTCStatusDate {
    private String key;
    private String value;

    public RTCStatusDate(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public String getValue() { return value; }
}
