/*
 * Holds the host's demo callbacks; init stores them and prepares PreferenceHelper before
 * preferences are read.
 */
package com.talrira.develop

import android.app.Application

class DevelopContext {
    companion object {
        var instance: IDevelopContext? = null

        fun init(application: Application, config: IDevelopContext) {
            this.instance = config
            DevelopManager.init(application)
        }
    }
}
