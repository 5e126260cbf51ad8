/*
 * Ties a dialog's lifetime to a LifecycleOwner. of() attaches a DialogLifecycleObserver, and on
 * destroy that observer calls dismissCheckIsFinishing, which dismisses the dialog unless its host
 * Activity is already destroyed or missing.
 */
package cn.talrira.common.lifecycleaware

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.util.Log
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.LifecycleOwner

@SuppressLint("NewApi")
fun Dialog.dismissCheckIsFinishing() {
    if (!isShowing) {
        return
    }
    // The cast throws if the dialog's context is not a ContextWrapper; unwrapping one level
    // exposes the Activity behind a theme wrapper.
    val baseContext = (context as ContextWrapper).baseContext
    if (baseContext != null) {
        // A non-Activity context has no destroyed state to check, so the dialog is dismissed
        // directly.
        if (baseContext !is Activity) {
            dismiss()
            return
        }
        if (!baseContext.isDestroyed) {
            dismiss()
            return
        }
    }
    // The host activity is missing or already going away, so the dialog is left alone
    Log.w("DialogUtils","dialog is show when activity is destroyed or is null")
}

fun <T : AppCompatDialog> T.of(context: LifecycleOwner): T {
    context.lifecycle.addObserver(DialogLifecycleObserver(this))
    return this
}


/**
 * Accepts any DialogInterface but registers an observer only for Dialog instances; any other type
 * is returned unchanged.
 */
fun <T: DialogInterface> T.of(context: LifecycleOwner): T {
    if (this is Dialog) {
        context.lifecycle.addObserver(DialogLifecycleObserver(this))
    }
    return this
}
