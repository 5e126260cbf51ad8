/*
 * Turns the work app list into parcelable widget items and broadcasts them as a work-only update
 * to the receiver in the app's own package. A single Context extension does both steps, so any
 * Context can trigger the refresh. A null list still sends a broadcast, carrying an empty list.
 */
package cn.talrira.feature.work.appwidget

import android.content.Context
import android.content.Intent

import cn.talrira.util.BuildConfigUtil

import com.talrira.feature.appwidget.WorkAppList2AppWidget
import com.talrira.feature.work.bean.WorkApplicationInfo

object AppWidgetUtil {
    fun Context.sendBroadcastToAppWidget(newAppList: ArrayList<WorkApplicationInfo>?) {
        val list = ArrayList<WorkAppList2AppWidget>()
        if (newAppList != null) {
            // Items whose isDisplay is true pass through; false or null map to null, and the let
            // below skips them.
            newAppList.map { it.isDisplay?.let { it1 -> it.takeIf { it1 } } }.forEach { curItem ->
                curItem?.let {
                    val item = WorkAppList2AppWidget(
                        curItem.name,
                        curItem.icon,
                        curItem.sectionName,
                        it.type,
                        it.id,
                        it.currentVersion,
                        it.address,
                        it.name
                    )
                    item.reminder = it.reminder
                    item.userTokenAlias = it.userTokenAlias
                    item.useAddressParam = it.isAddressParam
                    list.add(item)
                }
            }
        }
        val intent = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK")
        intent.setPackage(BuildConfigUtil.getString("APPLICATION_ID", ""))
        intent.putExtra("action_type", "from_home_update_work_only")
        intent.putParcelableArrayListExtra("workdata", list)
        intent.putExtra("update", true)
        sendBroadcast(intent)
    }

}
