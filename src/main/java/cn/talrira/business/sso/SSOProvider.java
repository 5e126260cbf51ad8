package cn.talrira.business.sso;

import android.app.Activity;

import java.util.Hashtable;

/**
 * What the single sign-on module asks of the app about its user.
 */
public abstract class SSOProvider {

    public abstract boolean isLogin();

    /**
     * userId, userName, realName and empLivingPhoto of the logged-in user; empty when nobody is.
     */
    public abstract Hashtable<String, String> getUserInfo();

    public abstract String getUserToken();

    public abstract void gotoLogin(Activity ctx);
}
