/*
 * Sets up sensitive-word storage with the application, then stores the host context in a static
 * field; instance stays null until init runs.
 */
package com.talrira.feature.sensitiveword;

import android.app.Application;

import com.talrira.feature.sensitiveword.realm.SensitiveWordRealmUtils;

public class SensitiveWordContext {

    public static ISensitiveWordContext instance;

    public static void init(Application application,ISensitiveWordContext sensitiveWordContext) {
        SensitiveWordRealmUtils.Companion.getInstance().init(application);
        instance = sensitiveWordContext;
    }
}
