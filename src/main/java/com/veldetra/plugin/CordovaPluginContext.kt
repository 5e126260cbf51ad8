/*
 * Process-wide holder that the Cordova plugins reach through getInstance once init has stored the
 * application. The app must also register a behaviour listener before plugins ask for it, or the
 * getter throws.
 */
package com.veldetra.plugin

import android.app.Application

/** Holds the application and the app's behaviour listener for the Cordova plugins. init must run before getInstance. */
class CordovaPluginContext private constructor(val application: Application) {
    private var behaviorListener: CordovaBehaviorListener? = null

    /**
     * Throws until setCordovaBehaviorListener has run, rather than returning null.
     */
    val cordovaBehaviorListener: CordovaBehaviorListener
        get() = behaviorListener ?: throw IllegalStateException("no CordovaBehaviorListener set")

    /**
     * A later call replaces the earlier listener.
     */
    fun setCordovaBehaviorListener(listener: CordovaBehaviorListener) {
        behaviorListener = listener
    }

    companion object {
        private var instance: CordovaPluginContext? = null

        @JvmStatic
        fun init(application: Application) {
            // Only the first call creates the holder; later calls with another Application are
            // ignored.
            if (instance == null) {
                instance = CordovaPluginContext(application)
            }
        }

        @JvmStatic
        fun getInstance(): CordovaPluginContext {
            return instance ?: throw IllegalStateException("CordovaPluginContext.init was not called")
        }
    }
}
