// Stand-in for the IM SDK's device helper (relocated package): device ids the app reads when
// the telephony ids can't be had.
package cn.talrira.io.rong.imlib.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /** The device's ANDROID_ID stands for the IMEI, which an app without the phone permission can't read. */
    public static String getDeviceIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The e-ink pad's own id; null on a device that is not one. */
    public static String getEBenUUID(Context context) {
        return null;
    }
}
