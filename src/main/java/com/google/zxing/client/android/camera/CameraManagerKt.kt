/*
 * Turns the flash on or off for a CameraManager. Each call first switches FlashlightManager, then
 * stops the preview, sets the underlying Camera's flash mode and starts the preview again. The
 * mode is written only when the device reports a camera flash.
 */
package com.google.zxing.client.android.camera

import android.content.pm.PackageManager
import android.hardware.Camera
import com.talrira.plugins.scancode.zxing.camera.FlashlightManager

/**
 *  disable flash
 */
fun CameraManager.disableFlash() {
    FlashlightManager.disableFlashlight()
    stopPreview()
    try {
        // Errors are printed and not thrown, so startPreview below always runs and the preview
        // comes back even when setting the mode fails.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            val camera = camera.camera
            val parameters = camera.parameters
            parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
            camera.parameters = parameters
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    startPreview()
}

/**
 *  enable flash
 */
fun CameraManager.enableFlash() {
    FlashlightManager.enableFlashlight()
    stopPreview()
    try {
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            val camera: Camera = camera.camera
            val parameters: Camera.Parameters = camera.parameters
            // Torch mode keeps the light on steadily instead of firing only during capture.
            parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            camera.parameters = parameters
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    startPreview()
}
