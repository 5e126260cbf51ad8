/*
 * Shows toasts through a stored context and keeps at most one toast reference, so a new toast can
 * replace the last one. init must run before any show call, because every show path dereferences
 * mContext with !!.
 */
package com.talrira.im.utils

import android.content.Context
import android.widget.Toast
import cn.talrira.facebook.react.bridge.UiThreadUtil
import java.lang.ref.WeakReference

object ToastUtils {
    private var mToast: Toast? = null
    /**
     * A weak reference, so once the context is collected, every show call quietly does nothing.
     */
    private var mContext: WeakReference<Context>? = null

    @JvmStatic
    fun init(applicationContext: WeakReference<Context>) {
        // Only the first init is kept; later calls are ignored.
        if (mContext == null) {
            mContext = applicationContext
        }
    }

    @JvmStatic
    fun show(resId: Int) {
        val c = mContext!!.get() ?: return
        show(c.getString(resId))
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        show(text, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun show(text: CharSequence?, duration: Int) {
        UiThreadUtil.runOnUiThread {
            val c = mContext!!.get()
            if (c != null) {
                // The previous toast is cancelled even when the new text is empty, so show(null)
                // or show("") only clears it.
                if (mToast != null) {
                    mToast!!.cancel()
                    mToast = null
                }
                if (text.isNullOrEmpty()) {
                    return@runOnUiThread
                }
                mToast = Toast.makeText(c, text, duration)
                mToast?.show()
            }
        }
    }

    @JvmStatic
    fun showWithoutDelay(text: String?) {
        UiThreadUtil.runOnUiThread {
            val c = mContext!!.get()
            if (c != null) {
                // Reuses whatever toast exists, including one made by show, and only updates its
                // text instead of cancelling and recreating it.
                if (mToast == null) {
                    mToast = Toast.makeText(
                        c, text,
                        Toast.LENGTH_SHORT
                    )
                }
                mToast!!.setText(text)
                mToast!!.show()
            }
        }
    }
}
