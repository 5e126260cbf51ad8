package cn.talrira.facebook.react.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Runs code on the main thread: at once when already there, otherwise posted to it.
 */
object UiThreadUtil {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun isOnUiThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

    fun runOnUiThread(runnable: Runnable) {
        if (isOnUiThread()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}

/**
 * Runs f on the main thread; the context only marks where the call comes from.
 */
fun runOnUiThread(context: Context?, f: () -> Unit) {
    UiThreadUtil.runOnUiThread(Runnable { f() })
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    UiThreadUtil.runOnUiThread(Runnable { f() })
}
