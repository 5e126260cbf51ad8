package com.elnovex.util;

/**
 * Array sizing helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** A capacity of at least need bytes, rounded up to a power of two minus a 12-byte header. */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    public static int idealCharArraySize(int need) {
        return idealByteArraySize(need * 2) / 2;
    }
}
