/*
 * Keeps the host's IPluginsContext in a static field. init must run before any code reads
 * instance, or those calls throw NullPointerException.
 */
package com.talrira.plugins;

import com.talrira.business.jsapi.JsapiManager;

public class PluginsContext {


    public static IPluginsContext instance;

    public static void init(final IPluginsContext config) {

        instance = config;
        JsapiManager.Companion.getInstance().addJsFile("www/library/empLibrary.js");

    }

}
