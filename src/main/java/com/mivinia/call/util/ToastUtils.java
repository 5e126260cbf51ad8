/*
 * Shows short toasts through a Context stored once by init, cancelling any toast still on screen
 * before showing the next.
 */
package com.mivinia.call.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

@Deprecated
public class ToastUtils {
    private static Toast mToast;
    private static WeakReference<Context> mContext;

    public static void init(WeakReference<Context> context) {
        mContext = context;
    }

    /**
     * The Context argument is ignored; the Context stored by init is used, and init must have run
     * first because mContext is read without a null check.
     */
    public static void show(Context context, CharSequence text) {
        show(text);
    }

    public static void show(Context context, int resId) {
        show(resId);
    }

    //显示资源id
    public static void show(int resId) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        show(context.getString(resId));
    }

    //显示一个吐司
    public static void show(CharSequence text) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }

        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        // The old toast is already cancelled here, so a null or empty text just clears the screen.
        if (text == null || text.length() == 0) {
            return;
        }

        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
