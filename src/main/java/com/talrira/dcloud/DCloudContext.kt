/*
 * Singleton exposing an init entry point that takes the running Application.
 */
package com.talrira.dcloud

import android.app.Application

object DCloudContext {
    fun init(application: Application) {
    }
}
