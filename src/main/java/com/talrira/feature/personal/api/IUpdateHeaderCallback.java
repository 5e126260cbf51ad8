/*
 * Two-method callback that signals success or error with no payload.
 */
package com.talrira.feature.personal.api;

public interface IUpdateHeaderCallback {
    void onSuccess();

    void onError();
}
