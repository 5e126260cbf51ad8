package cn.rongcloud.rce.lib;

/**
<<<<<<< HEAD
 * Result of an asynchronous rce task: the value on success, the error code on failure.
=======
 * Result of an asynchronous task: the value on success, or the error code on failure.
>>>>>>> rongui
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onFail(RceErrorCode errorCode);
}
