// Stands in for the solid key (a hardware security key the "solid" device-verification strategy
// requires, SPL-04; the source names no vendor): a device, so a plain stand-in. Plugging it in or
// pulling it out sends the key's broadcast, as its driver does.
package com.solidkey;

import android.content.Context;
import android.content.Intent;

public final class SolidKey {
    public static final String ACTION_KEY_ATTACHED = "com.solidkey.action.KEY_ATTACHED";
    public static final String ACTION_KEY_DETACHED = "com.solidkey.action.KEY_DETACHED";

    private SolidKey() {
    }

    public static void plugIn(Context context) {
        context.sendBroadcast(new Intent(ACTION_KEY_ATTACHED));
    }

    public static void pullOut(Context context) {
        context.sendBroadcast(new Intent(ACTION_KEY_DETACHED));
    }
}
