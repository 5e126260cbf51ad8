/*
 * Declares what a welcome screen needs from its host app: permission explanation, loading-screen
 * routing, API URL building, JSON conversion both ways, the user token, the getDid value,
 * entry-click handling and a welcome count. Nothing here has a body.
 */
package com.talrira.business.welcome;

import android.app.Activity;

import java.lang.reflect.Type;

public interface IWelcomeContext {
    void onPermissions_explain(Activity activity, boolean isNotFirstEnter,boolean isNotExistSecondEnter);
    boolean useLoadingView();
    void toLoading(Activity activity);
    String getApiUrl(String apiPath);
    Object fromJSONString(String jsonString, Class valueType);
    Object fromJSONString(String jsonString, Type valueType);
    String toJSONString(Object object);
    String getUserToken();
    String getDid();
    void onClickEnter(Activity welcomeActivity,boolean hasInvite);
    int getWelcomeCount();
}
