/*
 * Outcomes that an update check or download reports back to its caller.
 */
package com.talrira.feature.appupdate;

public interface CheckCallBack {
    void onNewVersion();
    void onNowVersion();
    void onError();
    void onCancel();
    void onDownLoad(boolean completed);
}
