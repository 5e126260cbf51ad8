package com.talrira.feature.welcome;

import com.talrira.feature.splash.ISplashContext;

/**
 * Holds the splash context the application sets at start; every splash step calls it.
 */
public class SplashConext {
    public static ISplashContext instance;

    public static void init(ISplashContext context) {
        instance = context;
    }
}
