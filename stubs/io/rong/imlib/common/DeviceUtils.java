// Stand-in for io.rong.imlib.common.DeviceUtils of RongCloud IMLib 4.x: device/id helpers (ShortMD5 = short hash of joined strings).
package io.rong.imlib.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
    /** MD5 of the strings joined with "_", base-36 of the first 8 bytes. */
    public static String ShortMD5(String... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append('_');
            sb.append(args[i]);
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            long v = 0;
            for (int i = 0; i < 8; i++) v = (v << 8) | (md5[i] & 0xff);
            return Long.toString(v & Long.MAX_VALUE, 36);
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(sb.toString().hashCode());
        }
    }
}
