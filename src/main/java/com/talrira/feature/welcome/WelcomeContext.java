package com.talrira.feature.welcome;

import com.talrira.business.welcome.IWelcomeContext;
import com.talrira.common.preference.AppPreferenceHelper;

/**
 * Holds the welcome context the application sets at start; the welcome pages call it.
 */
public class WelcomeContext {
    public static IWelcomeContext instance;

    public static void init(IWelcomeContext context) {
        instance = context;
    }

    /**
     * Forgets the cached startup images and that the welcome pages were seen, so they show again.
     */
    public static void clearCache() {
        AppPreferenceHelper helper = new AppPreferenceHelper();
        helper.remove("startup_image_list");
        helper.remove("show_welcome");
    }
}
