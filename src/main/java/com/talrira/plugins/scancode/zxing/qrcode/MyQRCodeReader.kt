/*
 * Decodes a QR code with ZXing, but first may zoom the camera in when the code looks small.
 * decode2 runs the Detector to get the code's points. It passes them to zoomCamera together with
 * the shared CameraManager's camera and preview framing rectangle. When zoom was changed, that
 * frame is not decoded and null is returned. Otherwise the parent decode runs, which detects again
 * on the same image. Zooming happens at most once per MyQRCodeTimer interval.
 */
package com.talrira.plugins.scancode.zxing.qrcode

import android.graphics.Rect
import android.hardware.Camera
import android.util.Log

import com.talrira.plugins.scancode.zxing.camera.CameraManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.detector.Detector
import kotlin.math.max

class MyQRCodeReader : QRCodeReader() {
    fun decode2(image: BinaryBitmap, hints: Map<DecodeHintType, *>?): Result? {
        val detector = Detector(image.blackMatrix)
        // If detection throws, nothing is zoomed or decoded for this frame.
        val detectorResult = detector.detect(hints)
        val cameraManager = CameraManager.get()
        val result: Result?
        val zoomed = zoomCamera(
            cameraManager.camera,
            detectorResult.points,
            cameraManager.framingRectInPreview
        )
        // Skipping this frame leaves the next one, taken at the new zoom, to be decoded.
        if (zoomed) {
            result = null
        } else {
            result = super.decode(image, hints)
        }
        return result
    }

    private fun zoomCamera(camera: Camera, points: Array<ResultPoint>, rect: Rect): Boolean {
        var result = false
        // 获得Camera.Parameters对象
        val parameters = camera.getParameters()
        // 检查是否支持Zoom
        if (!parameters.isZoomSupported()) {
            Log.i("QRCodeReader", "isZoomSupported=false")
            return result
        }

        // 每个计时间隔内最多缩放一次
        if (!MyQRCodeTimer.isTick()) {
            return result
        }

        val codeWidth = getCodeWidth(points)
        // getCodeWidth gives -1 for no points and 1 for a single point, so both stop here.
        if (codeWidth < 2) {
            return result
        }

        val frameWidth = rect.right - rect.left
        val maxZoom = parameters.getMaxZoom()
        val zoom = parameters.getZoom()
        Log.i("QRCodeReader", "len=" + codeWidth + ",frameWidth=" + frameWidth + ",maxZoom=" + maxZoom + ",zoom=" + zoom)

        // 二维码在扫描框中的宽度较小，放大镜头
        if (codeWidth <= frameWidth / 2) {
            Log.i("QRCodeReader", "二维码在扫描框中的宽度小于扫描框的1/4，放大镜头,zoom=" + zoom)
            // Steps zoom by 10 and wraps to 0 near the top; with maxZoom 100, zoom 90 becomes 100
            // but zoom 95 becomes 0.
            parameters.setZoom(if (zoom <= maxZoom - 10) zoom + 10 else 0)
            camera.setParameters(parameters)
            result = true
        }
        return result
    }

    /**
     * Estimates code size as the 0–1 distance, or the larger of 0–1 and 1–2; e.g.
     * (0,0),(100,0),(100,120) gives 120.
     */
    private fun getCodeWidth(points: Array<ResultPoint>): Float {
        var result = -1F
        if (points.isEmpty()) {
            return result
        } else {
            if (points.size < 2) {
                result = 1F
            } else if (points.size == 2) {
                result = ResultPoint.distance(points[0], points[1])
            } else if (points.size >= 3) {
                result =  max(ResultPoint.distance(points[0], points[1]), ResultPoint.distance(points[1], points[2]))
            }
        }
        return result
    }
}
