// Stand-in for the JCore SDK class cn.jiguang.api.JCoreInterface (JPush/JCore is not served).
package cn.jiguang.api;

public class JCoreInterface {
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }
}
