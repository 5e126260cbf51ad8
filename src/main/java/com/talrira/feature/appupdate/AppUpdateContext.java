/*
 * Holds the IAppUpdateContext that the update code reads; init must run before any update call.
 */
package com.talrira.feature.appupdate;

public class AppUpdateContext {
    public static IAppUpdateContext instance;


    public static void init(IAppUpdateContext instance) {
        AppUpdateContext.instance = instance;
    }

    public static IAppUpdateContext getInstance() {
        return instance;
    }
}
