package com.talrira.feature.webview;

/**
 * The signed-in user's token and device id that the web container appends to OA page URLs.
 */
public class TokenInfo {
    private String userToken;
    private String did;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
