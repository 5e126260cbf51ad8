// Stand-in for cn.rongcloud.rtc.core.RendererCommon of the RongCloud RTC SDK: WebRTC's renderer helpers: scaling types and matrix conversion.
package cn.rongcloud.rtc.core;

import android.graphics.Matrix;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    /** A column-major 4x4 texture matrix to an android.graphics.Matrix. */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        float[] values = {
                matrix4x4[0], matrix4x4[4], matrix4x4[12],
                matrix4x4[1], matrix4x4[5], matrix4x4[13],
                matrix4x4[3], matrix4x4[7], matrix4x4[15],
        };
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
