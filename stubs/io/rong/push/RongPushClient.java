// Stand-in for io.rong.push.RongPushClient of RongCloud IMLib 4.x: vendor push registration. No vendor
// push service exists here; it records which channels were registered and the push config.
package io.rong.push;

import android.content.Context;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static final Set<PushType> registered = EnumSet.noneOf(PushType.class);
    private static PushConfig pushConfig;

    /**
     * Unlike the library, nothing registers with Xiaomi push here: the context, app id and app key
     * are ignored, and XIAOMI is only recorded.
     */
    public static synchronized void registerMiPush(Context context, String appId, String appKey) {
        registered.add(PushType.XIAOMI);
    }

    /**
     * Likewise, the context is ignored and HUAWEI is only recorded.
     */
    public static synchronized void registerHWPush(Context context) {
        registered.add(PushType.HUAWEI);
    }

    public static synchronized void setPushConfig(PushConfig config) {
        pushConfig = config;
        if (config == null) return;
        if (config.getMiAppId() != null) registered.add(PushType.XIAOMI);
        if (config.isEnableHWPush()) registered.add(PushType.HUAWEI);
        if (config.getOppoAppKey() != null) registered.add(PushType.OPPO);
        if (config.isEnableVivoPush()) registered.add(PushType.VIVO);
        if (config.getMeiZuAppId() != null) registered.add(PushType.MEIZU);
        if (config.isEnableFCM()) registered.add(PushType.GOOGLE_FCM);
    }

    public static synchronized PushConfig getPushConfig() { return pushConfig; }

    public static synchronized Set<PushType> getRegisteredPushTypes() {
        return Collections.unmodifiableSet(EnumSet.copyOf(registered.isEmpty() ? EnumSet.of(PushType.RONG) : registered));
    }
}
