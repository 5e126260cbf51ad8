/*
 * Adapts the app's own login state to the SSOProvider contract. It reads the signed-in user and
 * token from AppUtils and sends users to LoginActivity when they must sign in.
 */
package com.talrira.sso;

import android.app.Activity;
import android.text.TextUtils;

import cn.talrira.business.sso.SSOProvider;

import com.talrira.feature.login.LoginActivity;
import com.talrira.feature.userinfo.model.User;
import com.talrira.im.utils.AppUtils;

import java.util.Hashtable;

public class MySSOProvider extends SSOProvider {

    @Override
    public boolean isLogin() {
        return AppUtils.isLogged();
    }

    @Override
    public Hashtable<String, String> getUserInfo() {
        User currentUser = AppUtils.getUser();

        // An empty table, not null, signals that there is no usable session. A missing user id or
        // a missing token each counts as not signed in.
        if (TextUtils.isEmpty(currentUser.getUserId())||TextUtils.isEmpty(AppUtils.getTokenInfo().getUserToken())){
            return new Hashtable<>();
        }
        Hashtable<String, String> user = new Hashtable<String, String>();
        user.put("userId",currentUser.getUserId());
        user.put("userName",currentUser.getUserName());
        user.put("realName",currentUser.getRealName());
        user.put("empLivingPhoto",currentUser.getEmpLivingPhoto());

        return user;
    }

    @Override
    public String getUserToken() {
        return AppUtils.getTokenInfo().getUserToken();
    }


    @Override
    public void gotoLogin(Activity ctx) {
        LoginActivity.start(ctx,true);
    }
}
