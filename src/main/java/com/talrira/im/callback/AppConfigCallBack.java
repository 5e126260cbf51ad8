/*
 * Callback with two outcomes: success carries a result string and error carries a message string.
 */
package com.talrira.im.callback;

public interface AppConfigCallBack {
    void onSuccess(String rest);

    void onError(String err_msg);
}
