/*
 * Links the web view feature to the home-screen widget: one helper reads a build config flag, and
 * the other sends the widget an update broadcast with a fixed action and extra.
 */
package cn.talrira.feature.webview.appwidget

import android.content.Context
import android.content.Intent

import cn.talrira.util.BuildConfigUtil

object Utils {

    /**
     * 判断是否从桌面小部件启动
     */
    internal fun isFromWidgetAndResume() = BuildConfigUtil.getBoolean("appWidgetBack2Source", false)

    /**
     * 发送桌面小部件更新广播
     */
    internal fun Context.broadcast2AppWidget() {
        val broadcastIntent = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK")
        //传递广播
        broadcastIntent.setPackage(BuildConfigUtil.getString("APPLICATION_ID", ""))
        broadcastIntent.putExtra(
            "action_type",
            "from_home_update_itemclick_freeze"
        )
        sendBroadcast(broadcastIntent)
    }

}
