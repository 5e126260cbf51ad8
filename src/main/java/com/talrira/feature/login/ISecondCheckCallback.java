/*
 * No-payload callback through which onSecondCheck in ILoginContext reports its outcome.
 */
package com.talrira.feature.login;

public interface ISecondCheckCallback {
    void onSuccess();

    void onError();
}
