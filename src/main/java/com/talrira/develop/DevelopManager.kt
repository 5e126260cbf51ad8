/*
 * Reads and writes the CORDOVA_DEBUGGABLE preference and opens DevelopActivity. PreferenceHelper
 * must first be prepared through init.
 */
package com.talrira.develop

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.talrira.im.utils.PreferenceHelper

class DevelopManager {


    fun setCordovaDebuggable(enabled: Boolean): Boolean {
        PreferenceHelper.putBoolean("CORDOVA_DEBUGGABLE", enabled)
        // Returns the value read back after the write, not the argument.
        return PreferenceHelper.getBoolean("CORDOVA_DEBUGGABLE", false)
    }

    fun isCordovaDebuggable(): Boolean {
        return PreferenceHelper.getBoolean("CORDOVA_DEBUGGABLE", false)
    }

    fun show(currentActivity: Activity?) {
        val intent = Intent(currentActivity, DevelopActivity::class.java)
        // A null currentActivity throws here.
        currentActivity!!.startActivity(intent)
    }

    companion object {
        fun init(application: Application) {
            PreferenceHelper.init(application)
        }
    }

}
