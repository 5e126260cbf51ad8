// Stand-in for io.rong.imlib.model.RTCUser of RongCloud IMLib 4.x: a member of an RTC room with its data entries.
package io.rong.imlib.model;

import java.util.HashMap;
import java.util.Map;

public class RTCUser {
    private String uid;
    private Map<String, String> data;

    public RTCUser(String uid, Map<String, String> data) {
        this.uid = uid;
        this.data = data == null ? new HashMap<>() : data;
    }

    public String getUid() { return uid; }

    public Map<String, String> getData() { return data; }
}
