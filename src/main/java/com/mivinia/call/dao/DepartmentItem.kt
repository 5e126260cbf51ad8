/*
 * Realm-stored department node linked to its parent through parentId. The fields hassel and
 * allMemlist live only in memory, and both computed properties query DaoUtils on every read.
 */
package com.mivinia.call.dao

import io.realm.RealmObject
import io.realm.annotations.Ignore

open class DepartmentItem : RealmObject()
{
	var id: String? = null
	var name: String? = null
	var fullName: String? = null
	var status: String = "ENABLED"
	var sortNo: String? = null
	var timestamp: Long = 0
	var parentId: String? = null
	var orgHasJunior: Int = 0
	var companyflag: Int = 0
	var departLetter: String? = null
	var departFirstSpell: String? = null
	public var empty: Boolean = false

	// Not persisted, only held in memory
	@Ignore
	public var hassel: Boolean = false

	@Ignore
	public var allMemlist: List<DepartmentMemberBean>? = null

	val parentDepartment: DepartmentItem?
		get()
		{
			return DaoUtils.getInstance().getDepartmentDetailById(parentId)
		}

	val allChildDepartments: List<DepartmentItem>
		get()
		{
			// DaoUtils fills a new list on each read, so repeated access repeats the query.
			val resultlist = ArrayList<DepartmentItem>()
			DaoUtils.getInstance().getAllDepartByDepartId(resultlist, id)
			return resultlist
		}
}
