/*
 * Two string keys, each value being its constant name in lowercase.
 */
package com.talrira.feature.newlock.relogin;

public class PreferenceKey {
    public static final String LOGIN_PWD_LATEST="login_pwd_latest";
    public static final String LOGIN_REMEMBER_PWD="login_remember_pwd";
}
