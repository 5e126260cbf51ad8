/*
 * No-payload callback through which onLogin in ILoginContext reports its outcome.
 */
package com.talrira.feature.login;

public interface ILoginCallback {
    void onSuccess();

    void onError();
}
