/*
 * Turns department and member lists into plain id lists for the selection code.
 */
@file:JvmName("SelectContactManager2Kt")
package com.mivinia.call.choosecontact

import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean

fun transformDepartmentItemListToIds(departmentItems: ArrayList<DepartmentItem>): Collection<String?>
{
	// Keeps null ids, giving one entry per item.
	return departmentItems.map { it -> it.id }
}

fun transformToIds(beans: List<DepartmentMemberBean?>): Collection<String>
{
	val result = ArrayList<String>()
	for (departmentMemberBean in beans)
	{
		// Skips null beans and null ids, so [a, null, b with null id] yields [a].
		val userId = departmentMemberBean?.id
		if (userId != null)
		{
			result.add(userId)
		}
	}
	return result
}
