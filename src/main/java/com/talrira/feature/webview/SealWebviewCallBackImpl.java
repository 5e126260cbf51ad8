/*
 * Fills the web view's own TokenInfo from the app-wide stored token, copying the user token and
 * did, and reads both switches by key from BuildConfigUtil.
 */
package com.talrira.feature.webview;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.im.utils.AppUtils;

public class SealWebviewCallBackImpl implements IWebViewContext {
    @Override
    public TokenInfo getTokenInfo() {
        TokenInfo webviewTokenInfo = new TokenInfo();
        com.talrira.im.model.TokenInfo tokenInfo = AppUtils.getTokenInfo();
        // Without a stored token an empty TokenInfo is returned instead of null, so callers always
        // get an object.
        if (tokenInfo == null ) return webviewTokenInfo;
        webviewTokenInfo.setUserToken(tokenInfo.getUserToken());
        webviewTokenInfo.setDid(tokenInfo.getDid());
        return webviewTokenInfo;

    }

    @Override
    public boolean useJsapiInOnload() {
        return BuildConfigUtil.INSTANCE.getBoolean("useJsapiInOnload");
    }

    @Override
    public boolean mustWebviewClearCache() {
        return BuildConfigUtil.INSTANCE.getBoolean("mustWebviewClearCache");
    }
}
