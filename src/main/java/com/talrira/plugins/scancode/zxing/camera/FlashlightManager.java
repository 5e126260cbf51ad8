package com.talrira.plugins.scancode.zxing.camera;

/**
 * Flashlight switch used before the torch mode of the camera parameters is changed; it keeps
 * whether the flashlight was asked to be on.
 */
public final class FlashlightManager {

    private static boolean enabled;

    private FlashlightManager() {
    }

    public static void enableFlashlight() {
        enabled = true;
    }

    public static void disableFlashlight() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
