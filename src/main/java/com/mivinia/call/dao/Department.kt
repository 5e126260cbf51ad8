/*
 * Realm-persisted, Serializable department duty record keyed by uuid, so uuids must be unique.
 */
package com.mivinia.call.dao

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class Department : RealmObject(), Serializable
{
	var deptId: String? = null

	@PrimaryKey
	var uuid: String? = null

	var dutyName: String? = null

	var sortNo: Int = 0

	var dutyLevel: Float = 0.toFloat()
}
