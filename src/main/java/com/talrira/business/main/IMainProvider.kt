/*
 * Declares starting a conversation or a system conversation; both default to no-ops.
 */
package com.talrira.business.main

import android.app.Activity
import android.content.Context

interface IMainProvider {
    fun startConversation(context: Context) {
    }

    fun startSystemConversation(activity: Activity){}
}
