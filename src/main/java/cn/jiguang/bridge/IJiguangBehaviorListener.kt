package cn.jiguang.bridge

import android.content.Context

/**
 * Supplied to JiguangContext.init; called when the user opens a notification that targets an app.
 */
interface IJiguangBehaviorListener {
  fun openApp(context: Context?, appId: String?, appName: String?)
}
