/*
 * Broadcast receiver whose onReceive does nothing, so any delivered intent is ignored.
 */
package com.talrira.feature.work.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WorkManagerAppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }

}
