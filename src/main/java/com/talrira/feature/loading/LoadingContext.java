/*
 * Static holder that init fills with the host's ILoadingContext.
 */
package com.talrira.feature.loading;

public class LoadingContext {

    static public ILoadingContext instance;

    public static void init(ILoadingContext instance) {
        LoadingContext.instance = instance;
    }
}
