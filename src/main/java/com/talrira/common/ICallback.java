/*
 * Base callback whose success and error hooks do nothing until overridden. It can carry the Class
 * of the expected result, read back through getModelClass; the no-argument constructor leaves that
 * null.
 */
package com.talrira.common;

@Deprecated
public class ICallback<T> {
    private Class<T> modelClass;

    public ICallback(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    @Deprecated
    public ICallback() {
    }

    public void onError() {

    }

    public void onSuccess() {

    }

    public void onSuccess(T data) {

    }

    public void onError(String errMsg) {
    }
}
