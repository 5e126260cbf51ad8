package com.talrira.im.model;

import java.io.Serializable;

/**
 * The session of the logged-in user: the user's id, the token the server issued, the device id it
 * was issued to, and the app path (environment code) the API calls go to.
 */
public class TokenInfo implements Serializable {

    private String uid;

    private String userToken;

    private String did;

    private String appPath;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }
}
