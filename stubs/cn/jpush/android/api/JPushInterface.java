// Stand-in for the JPush SDK class cn.jpush.android.api.JPushInterface (JPush/JCore is not served).
// The push service and its server are not part of this build: the stand-in keeps the client state
// (initialised, stopped, alias); init issues the device's registration ID, and each alias operation's
// result goes to the app's JPushMessageReceiver, as the SDK's broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static volatile boolean stopped;
    private static volatile String alias;
    private static volatile String registrationId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        stopped = false;
        if (registrationId.isEmpty()) registrationId = Long.toHexString(new java.security.SecureRandom().nextLong() >>> 4);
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

    /** Empty until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) {
            Log.d(TAG, "setAlias sequence=" + sequence + " alias=" + newAlias);
        }
        aliasResult(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        aliasResult(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        if (debugMode) {
            Log.d(TAG, "getAlias sequence=" + sequence + " alias=" + alias);
        }
        aliasResult(context, sequence);
    }

    /** The alias now held, to the app's receiver (error 6002, as a timeout, before a registration ID exists). */
    private static void aliasResult(Context context, int sequence) {
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName()).addCategory(context.getPackageName())
                .putExtra("sequence", sequence).putExtra("alias", alias).putExtra("errorCode", registrationId.isEmpty() ? 6002 : 0));
    }
}
