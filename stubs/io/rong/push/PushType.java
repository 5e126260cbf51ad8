// Stand-in for io.rong.push.PushType of RongCloud IMLib 4.x: the channel a push notification came through.
package io.rong.push;

public enum PushType {
    UNKNOWN("UNKNOWN"), RONG("RONG"), HUAWEI("HW"), XIAOMI("MI"), GOOGLE_FCM("FCM"), GOOGLE_GCM("GCM"),
    MEIZU("MEIZU"), VIVO("VIVO"), OPPO("OPPO");

    private final String name;

    PushType(String name) { this.name = name; }

    public String getName() { return name; }

    public static PushType getType(String name) {
        for (PushType t : values()) if (t.name.equals(name)) return t;
        return UNKNOWN;
    }
}
