/*
 * Holds the key string current_user_info for preference lookups.
 */
package com.talrira.im.utils;

public class PreferenceKey {
    public static final String CURRENT_USER_INFO = "current_user_info";
}
