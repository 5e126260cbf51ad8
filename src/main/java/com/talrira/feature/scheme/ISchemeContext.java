/*
 * Lets the host app supply login, login state and current user details.
 */
package com.talrira.feature.scheme;

import android.app.Activity;

public interface ISchemeContext {
    void doLogin(Activity activity);
    Boolean isLogined();
    String getUserName();
    String getUserToken();
    String getUserIcon();
}
