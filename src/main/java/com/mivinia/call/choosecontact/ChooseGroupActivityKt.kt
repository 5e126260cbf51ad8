/*
 * Opens the group chooser with department and submit options. In portrait it starts as a plain
 * activity; in landscape it becomes an ActivityFragment on the "default" navigation host.
 */
@file:JvmName("ChooseGroupActivityKt")
package com.mivinia.call.choosecontact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

/**
 * ChooseGroupActivity入口
 */
fun startChooseGroupActivity(context: Context, departId: String?, submit: Boolean)
{
	val data = Intent(context, ChooseGroupActivity::class.java)
	data.putExtra("departId", departId)
	data.putExtra("submit", submit)
	if (context.checkLandscape())
	{
		val activityFragment = ActivityFragment.newInstance2(ChooseGroupActivity::class, ChooseGroupActivity::class.java.name, data)
		NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment)
	}
	else
	{
		context.startActivity(data)
	}
}

/**
 * Also adds the target group id, an optional Parcelable message and the forward flag to the
 * extras.
 */
fun startChooseGroupActivityForResult(activity: Activity, departId: String?, groupId: String?, message: Parcelable?, submit: Boolean, isForwardMessage: Boolean)
{
	val data = Intent(activity, ChooseGroupActivity::class.java)
	data.putExtra("departId", departId)
	data.putExtra("submit", submit)
	data.putExtra("groupId", groupId)
	data.putExtra("message", message)
	data.putExtra("isForwardMessage", isForwardMessage)
	if (activity.checkLandscape())
	{
		val activityFragment = ActivityFragment.newInstance2(ChooseGroupActivity::class, ChooseGroupActivity::class.java.name, data)
		NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment)
	}
	else
	{
		// Request code 1001 is used only on this portrait path. The landscape branch starts a
		// fragment with no request code, so a 1001 result can arrive only after a portrait launch.
		activity.startActivityForResult(data, 1001)
	}
}
