/*
 * Wraps an optional job title string for DepartmentMemberBean's duty property.
 */
package com.mivinia.call.dao

open class DutyBean(var dutyName: String? = null)//职位【CREATER创建者(董事长);DIRECTOR董事;MANAGER经理;NORMAL普通成员;】
