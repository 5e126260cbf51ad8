/*
 * Two callback types: a success callback receives a map of Object values, and an error callback a
 * map of String values.
 */
package com.talrira.im.utils;

import java.util.HashMap;

public class CallbackUtil {
    public static interface SuccessCallback{
        void run(HashMap<String, Object> params);
    }
    public static interface ErrorCallback{
        void run(HashMap<String, String> params);
    }
}
