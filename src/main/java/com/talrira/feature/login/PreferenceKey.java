/*
 * Preference key strings for the login screen's saved password, remember-password and auto-login
 * flags.
 */
package com.talrira.feature.login;

public class PreferenceKey {
    public static final String LOGIN_PWD_LATEST = "login_pwd_latest";
    public static final String LOGIN_REMEMBER_PWD = "login_remember_pwd";
    public static final String LOGIN_AUTO_LOGIN = "login_auto_login";
}
