// Stand-in for the JPush SDK class cn.jpush.android.api.JPushInterface (JPush/JCore is not served).
// The push service and its server are not part of this build: the stand-in keeps the client state
// (initialised, stopped, alias requests); no registration ID is ever issued, since that comes from
// the push server.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static volatile boolean stopped;
    private static volatile String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        stopped = false;
        if (debugMode) {
            Log.d(TAG, "init");
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Empty until the push server registers the device, which never happens without it. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) {
            Log.d(TAG, "setAlias sequence=" + sequence + " alias=" + newAlias);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void getAlias(Context context, int sequence) {
        if (debugMode) {
            Log.d(TAG, "getAlias sequence=" + sequence + " alias=" + alias);
        }
    }
}
