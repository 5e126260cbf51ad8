/*
 * Logs each result of a Rong IM connection attempt: the user id on success, and the error code or
 * database open status otherwise. When no other callback is passed in, RongManager.connect uses
 * this one.
 */
package com.talrira.im.ui.rong.manager;

import android.util.Log;

import io.rong.imlib.RongIMClient;

public class ConnectCallbackImpl extends RongIMClient.ConnectCallback {

    private final String TAG = "ConnectCallbackImpl";

    @Override
    public void onSuccess(String userId) {
        Log.i(TAG, "onSuccess userId=" + userId);
    }

    @Override
    public void onError(RongIMClient.ConnectionErrorCode errorCode) {
        Log.w(TAG, "" + errorCode);
    }

    @Override
    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
        Log.w(TAG, "onDatabaseOpened#databaseOpenStatus = " + databaseOpenStatus);
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(TAG, "---onError--" + errorCode);
    }
}
