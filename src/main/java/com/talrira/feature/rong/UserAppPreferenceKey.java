/*
 * Holds two preference key names, one for a token and one for its timestamp.
 */
package com.talrira.feature.rong;

public class UserAppPreferenceKey {
    public static String RONG_TOKEN = "RONG_TOKEN";
    public static String RONG_TOKEN_TIMESTAMP = "RONG_TOKEN_TIMESTAMP";
}
