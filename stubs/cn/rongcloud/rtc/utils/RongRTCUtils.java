// Stand-in for cn.rongcloud.rtc.utils.RongRTCUtils of the RongCloud RTC SDK: small helpers of the engine: the chosen camera and its device name (as the camera enumerator names it; none chosen: empty, the front camera is looked for), exact division, resource checks.
package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RongRTCUtils {
    public static int cameraId = -1;

    public static String getDeviceName() { return cameraId < 0 ? "" : "Camera " + cameraId; }

    public static double div(double a, double b) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** True when one of the asked streams is not among the user's streams. */
    public static boolean resourceNotExist(List<CustomVideoInputStream> streams, List<CustomVideoInputStream> asked) {
        for (CustomVideoInputStream stream : asked) {
            if (!streams.contains(stream)) return true;
        }
        return false;
    }
}
