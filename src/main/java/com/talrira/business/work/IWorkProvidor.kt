/*
 * Declares work operations whose three default bodies are all empty, so implementers override only
 * what they use.
 */
package com.talrira.business.work

import android.app.Activity
import android.content.Context

import com.talrira.common.ICallback

import org.json.JSONException

interface IWorkProvidor {
    fun updateWorkData(context: Context?, reminderOnly: Boolean? = false) {}
    fun openSearchActivity(activity: Activity?) {}
    @Throws(JSONException::class)
    fun openApp(context: Context, appName: String, callback: ICallback<Any>) { }
}
