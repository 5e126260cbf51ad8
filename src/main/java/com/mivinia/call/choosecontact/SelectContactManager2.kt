/*
 * Read-through view of the shared SelectContactManager for counts and lists. The max and multiple
 * settings live here instead, with defaults 500 and true.
 */
package com.mivinia.call.choosecontact

object SelectContactManager2
{

	/**
	 * 已选择的总数：选择的用户+禁用的用户+选择的部门和组
	 */
	val selectedAndDisabledCount: Int
		get() = SelectContactManager.INSTANCE.selectedAndDisabledCount
	var max = 500//最大限制数
	var multiple = true//是否可以多选（已选中和禁用的用户会算进去）


	/**
	 * 已选择的部门和组
	 */
	val departIdList: List<String?>
		get()
		{
			return SelectContactManager.INSTANCE.departIdList
		}

	/**
	 * 用户不重复
	 */
	fun getSelectedUserIds(): List<String?>
	{
		return SelectContactManager.INSTANCE.selectedUserIds.toList()
	}

}
