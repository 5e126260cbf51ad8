/*
 * Replaceable static hook for API URLs and a device id; both defaults return null.
 */
package com.talrira.im.api;

public class RongAPIUtilsProvider {
    public static RongAPIUtilsProvider instance = new RongAPIUtilsProvider();

    public String getApiUrl(String path) {return null;}

    public String getDid() {
        return null;
    }
}
