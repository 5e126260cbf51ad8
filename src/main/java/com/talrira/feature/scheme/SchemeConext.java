/*
 * Static holder for the scheme context; instance stays null until init is called.
 */
package com.talrira.feature.scheme;

public class SchemeConext {

    public static ISchemeContext instance;

    public static void init(ISchemeContext schemeContext) {
        instance = schemeContext;
    }
}
