/*
 * Two-outcome callback: success delivers a JSON string, failure an error message.
 */
package com.talrira.common;

public interface ICommonCallback {

    void onSuccess(String json);

    void onError(String errMsg);
}
