/*
 * Open base implementation whose overrides only call the interface defaults, which do nothing, so
 * behaviour comes from subclasses.
 */
package com.talrira.business.main

import android.app.Activity
import android.content.Context

open class MainProvider : IMainProvider {


    override fun startConversation(context: Context) {
        super.startConversation(context)
    }

    override fun startSystemConversation(activity: Activity) {
        super.startSystemConversation(activity)
    }
}
