/*
 * Shows short toasts through a statically held weak Context and keeps at most one toast alive,
 * because each text call cancels the previous toast first. init must run before either show
 * method, since both read the stored reference.
 */
package com.talrira.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

public class ToastUtils {

  private static WeakReference<Context> mContext;

  public static void init(WeakReference<Context> context) {
    mContext = context;
  }

  public static void show(@StringRes int resId) {
    // If the Context has been collected, the call does nothing.
    Context context = mContext.get();
    if (context == null) {
      return;
    }
    show(context.getString(resId));
  }

  private static Toast mToast;

  public static void show(CharSequence text) {
    Context context = mContext.get();
    if (context == null) {
      return;
    }

    if (mToast != null) {
      mToast.cancel();
      mToast = null;
    }

    // Empty or null text still cancels the current toast but shows nothing new.
    if (TextUtils.isEmpty(text)) {
      return;
    }
    mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

    mToast.show();
  }
}
