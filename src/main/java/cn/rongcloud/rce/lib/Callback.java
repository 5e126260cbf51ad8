package cn.rongcloud.rce.lib;

/**
 * Result of an asynchronous rce task: the value on success, the error code on failure.
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onFail(RceErrorCode errorCode);
}
