/*
 * Adapts the Callback interface so subclasses receive results through UiThreadUtil.runOnUiThread:
 * onSuccess and onFail are final and only forward to onSuccessOnUiThread and onFailOnUiThread.
 */
package cn.rongcloud.rce.lib;

import android.util.Log;

import cn.talrira.facebook.react.bridge.UiThreadUtil;

public abstract class SimpleResultCallback<T> implements Callback<T> {
    private static final String TAG = "SimpleResultCallback";

    @Override
    public final void onSuccess(final T t) {
        UiThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSuccessOnUiThread(t);
            }
        });
    }



    @Override
    public final void onFail(final RceErrorCode errorCode) {
        // Failures are logged in the constant's toString form before being handed on.
        Log.e(TAG, "onFail: "+errorCode);
        UiThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFailOnUiThread(errorCode);
            }
        });
    }

    public abstract void onSuccessOnUiThread(T t);
    /**
     * Empty by default, so a subclass that overrides only onSuccessOnUiThread ignores failures.
     */
    public void onFailOnUiThread(RceErrorCode errorCode){};
}
