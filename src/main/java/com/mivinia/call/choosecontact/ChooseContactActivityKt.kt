/*
 * Builds the launch Intent for the contact chooser from the caller's options. In portrait it opens
 * the chooser as an activity; in landscape it hands it to the "default" navigation host as an
 * ActivityFragment. Both entry points first release the shared SelectContactManager. They then set
 * the static ChooseContactActivity.behaviorListener, so every call replaces the listener used by
 * any earlier launch.
 */
package com.mivinia.call.choosecontact

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.contactkit.R
import com.mivinia.call.bridge.AppUtils

/**
 * Opens the chooser for picking. Disabled uids, the selection cap, preselected uids, the limit tip
 * and the search and multi-select switches all travel as Intent extras.
 */
fun startChooseContactActivity(
	context: Context,
	disableuids: Array<String>?,
	mode: Int,
	max: Int,
	startWithDepartmentId: Int,
	multiple: Boolean,
	isNeedSearch: Boolean,
	selecteduids: Array<String?>?,
	limitTips: String?,
	behaviorListener: IChooseContactBehaviorListener?
)
{
	SelectContactManager.INSTANCE.release()
	ChooseContactActivity.behaviorListener = behaviorListener
	val intent = Intent(context, ChooseContactActivity2::class.java)
	// Only zero is checked, and the number itself is never passed on. For example, 0 sends "0",
	// while 5 or -1 sends whatever AppUtils.getCurrentUserDepartmentIds returns.
	val startdepId: String?
	if (startWithDepartmentId == 0) startdepId = "0" else startdepId = AppUtils.getCurrentUserDepartmentIds()

	intent.putExtra("mode", mode)
	// The "uids" key is always set; it is an empty array when disableuids is null.
	val disableUidList = ArrayList<String>()
	if (disableuids != null)
	{
		disableUidList.addAll(disableuids)
	}
	intent.putExtra("uids", disableUidList.toTypedArray())
	intent.putExtra("startWithDepartmentId", startdepId)
	intent.putExtra("max", max)
	intent.putExtra("limitTips", limitTips)
	intent.putExtra("selectedUids", selecteduids)
	intent.putExtra("multiple", multiple)
	intent.putExtra("isNeedSearch", isNeedSearch)

	// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
	if (context !is Activity)
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
	}

	if (context.checkLandscape())
	{
		// In landscape the Intent is wrapped rather than started. If no "default" host is
		// registered, the safe call means nothing opens.
		val activityFragment = ActivityFragment.newInstance(ChooseContactActivity::class, ChooseContactActivity::class.java.name, intent)
		NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment, "")
	}
	else
	{
		context.startActivity(intent)
	}

	(context as? Activity)?.overridePendingTransition(R.anim.show_from_bottom, R.anim.alpha_activity)
}

/**
 * @param uids 选中的用户
 * @param isUsersUnDisable true：已选中的用户不能取消，反之可以
 */
fun startChooseContactActivitySelect(
	context: Context,
	uids: Array<String>?,
	newadd: Array<String>?,
	mode: Int,
	groupId: String?,
	fullDepartSelectionList: Array<String>?,
	isUsersUnDisable: Boolean,
	behaviorListener: IChooseContactBehaviorListener
)
{
	// Opens the chooser preloaded with an existing selection (uids) and newly added ids, tied to a
	// group and to the fully selected departments. Null uids or newadd become empty arrays, but a
	// null fullDepartSelectionList is put as is.
	SelectContactManager.INSTANCE.release()
	ChooseContactActivity.behaviorListener = behaviorListener
	val intent = Intent(context, ChooseContactActivity2::class.java)
	intent.putExtra("mode", mode)
	val selectionList = ArrayList<String>()
	if (uids != null)
	{
		selectionList.addAll(uids)
	}
	val addselectionList = ArrayList<String>()
	if (newadd != null)
	{
		addselectionList.addAll(newadd)
	}
	intent.putExtra("newadd", addselectionList.toTypedArray())
	intent.putExtra("uids", selectionList.toTypedArray())
	intent.putExtra("groupId", groupId)
	intent.putExtra("isUsersUnDisable", isUsersUnDisable)
	intent.putExtra("fullDepartSelectionList", fullDepartSelectionList)
	if (context !is Activity)
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
	}
	if (context.checkLandscape())
	{
		val activityFragment = ActivityFragment.newInstance(ChooseContactActivity::class, ChooseContactActivity::class.java.name, intent)
		NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment, "")
	}
	else
	{
		context.startActivity(intent)
	}
	(context as? Activity)?.overridePendingTransition(R.anim.show_from_bottom, R.anim.alpha_activity)
}
