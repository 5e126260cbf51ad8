// Stand-in for com.xiaojinzi.component.Component of the xiaojinzi Component router (not served):
// holds the configuration the framework was started with.
package com.xiaojinzi.component;

import com.xiaojinzi.component.impl.application.ModuleManager;

public class Component {
    private static volatile Config sConfig;
    private static volatile boolean sDebug;

    private Component() {
    }

    public static synchronized void init(boolean isDebug, Config config) {
        if (config == null) {
            throw new NullPointerException("the config object can't be null");
        }
        if (sConfig != null) {
            throw new IllegalStateException("you have init Component already!");
        }
        sDebug = isDebug;
        sConfig = config;
    }

    public static boolean isInit() {
        return sConfig != null;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static Config getConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("you must init Component first!");
        }
        return sConfig;
    }

    /** Checks that the framework is set up: it has been initialised and no module host is registered twice. */
    public static void check() {
        getConfig();
        ModuleManager.getInstance().check();
    }
}
