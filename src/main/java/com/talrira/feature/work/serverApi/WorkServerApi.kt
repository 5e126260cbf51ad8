package com.talrira.feature.work.serverApi

import android.content.Context
import android.content.Intent

import cn.talrira.util.BuildConfigUtil

import com.talrira.feature.appwidget.AppWidgetReminderInfo
import com.talrira.feature.appwidget.WorkAppList2AppWidget

import java.util.ArrayList

/**
 * Sends the work app list to the app widget; the package is set from APPLICATION_ID so only this
 * app's own receivers get it.
 */
fun Context.broadcastWorkAppList(appList: ArrayList<WorkAppList2AppWidget>,update:Boolean){
    val intent2 = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK").apply {
        `package`=BuildConfigUtil.getString("APPLICATION_ID", "")
        putExtra("action_type", "from_home_update")
        putExtra("update", update)
        putParcelableArrayListExtra("workdata", appList)

    }
    this.sendBroadcast(intent2)
}

/**
 * A null context makes this a no-op, since the send is skipped.
 */
fun Context?.broadcastReminderInfoList(reminderInfoList: ArrayList<AppWidgetReminderInfo>){
    val intent2 = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK").apply {
        `package`=BuildConfigUtil.getString("APPLICATION_ID", "")
        // Shares the UPDATE_FROM_WORK action with the app list broadcast; action_type tells the
        // receiver which extra to read.
        putExtra("action_type", "from_home_update_reminder")
        putParcelableArrayListExtra("reminderdata", reminderInfoList)
    }
    this?.sendBroadcast(intent2)
}
