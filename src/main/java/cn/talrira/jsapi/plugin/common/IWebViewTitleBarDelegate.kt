/*
 * Implemented by an Activity so that CommonJSApiPlugin can place a right title bar button.
 */
package cn.talrira.jsapi.plugin.common

import android.app.Activity
import android.view.View

interface IWebViewTitleBarDelegate {
    fun setRightButton(activity: Activity, title: String, icon: String, onClickAction: ((View) -> Unit)?)
}
