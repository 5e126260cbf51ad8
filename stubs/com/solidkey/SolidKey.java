// Stands in for the solid key (a hardware security key the "solid" device-verification strategy
// requires; the source names no vendor): a device, so a plain stand-in: the actions of the
// broadcasts its driver sends when the key is plugged in or pulled out.
package com.solidkey;

public final class SolidKey {
    public static final String ACTION_KEY_ATTACHED = "com.solidkey.action.KEY_ATTACHED";
    public static final String ACTION_KEY_DETACHED = "com.solidkey.action.KEY_DETACHED";

    private SolidKey() {
    }
}
