/*
 * Shows short toasts through a Context held weakly after init; nothing appears before init is
 * called or once that Context has been collected.
 */
package com.talrira.im.ui.rong.utils

import android.content.Context
import android.widget.Toast
import java.lang.ref.WeakReference

@Deprecated("", ReplaceWith("com.talrira.im.utils.ToastUtils"))
object ToastUtils {

    private var mContext: WeakReference<Context> ?= null
    private var mToast: Toast ?= null

    /**
     * The context argument is ignored and the stored one is used instead.
     */
    @JvmStatic
    fun show(context: Context?, resId: Int) {
        show(resId)
    }

    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        show(text)
    }

    @JvmStatic
    fun init(applicationContext: WeakReference<Context>?) {
        this.mContext = applicationContext
    }

    @JvmStatic
    fun show(resId: Int) {
        mContext?.get()?.let {
            show(it.getString(resId))
        }
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        mContext?.get()?.let {
            // Cancelling the previous toast first keeps at most one toast on screen; null or empty
            // text only clears the current one.
            if (mToast != null) {
                mToast!!.cancel()
                mToast = null
            }
            if (text != null && !text.isEmpty()) {
                mToast = Toast.makeText(it, text, Toast.LENGTH_SHORT)
                mToast!!.show()
            }
        }
    }
}
