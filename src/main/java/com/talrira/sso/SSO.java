/*
 * Implements the ISsoAuth entry point. init rejects a null provider and stores it in a static
 * field that SecondActivity reads. It then bridges the provider into the scheme feature by
 * registering an ISchemeContext whose every method forwards to that provider. init must run before
 * anything reads SSO.provider or SchemeConext.
 */
package com.talrira.sso;

import android.app.Activity;

import androidx.annotation.Keep;

import cn.talrira.business.sso.ISsoAuth;
import cn.talrira.business.sso.SSOProvider;

import com.talrira.feature.scheme.ISchemeContext;
import com.talrira.feature.scheme.SchemeConext;

@Keep
public class SSO implements ISsoAuth {
    public static SSOProvider provider;
    @Override
    public void init(SSOProvider provider) throws Exception {
        if(provider==null){
            throw new Exception("SSOProvider cannot be null");
        }
        SSO.provider = provider;
        SchemeConext.init(new ISchemeContext() {
            @Override
            public Boolean isLogined() {
                return provider.isLogin();
            }

            @Override
            public void doLogin(Activity ctx) {
                provider.gotoLogin(ctx);
            }

            @Override
            public String getUserName() {
                // Name and icon read a fresh user table on each call, and Hashtable.get gives null
                // when the provider returns a table without these keys.
                return provider.getUserInfo().get("userName");
            }
            @Override
            public String getUserIcon() {
                return provider.getUserInfo().get("empLivingPhoto");
            }

            @Override
            public String getUserToken() {return  provider.getUserToken(); }

        });
    }
}
