package com.talrira.feature.personal.api

import com.talrira.im.api.model.UserDepartment
import java.io.Serializable

/**
 * Payload of the user-detail API. mobile is the mobile number, phone the office number; gender
 * is "MALE" or "FEMALE".
 */
class UserDetailBean(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var gender: String? = null,
    var genderMemo: String? = null,
    var phone: String? = null,
    var mobile: String? = null,
    var email: String? = null,
    var jobNumber: String? = null,
    var dutyName: String? = null,
    var deptId: String? = null,
    var deptName: String? = null,
    var deptFullName: String? = null,
    var companyName: String? = null,
    var officeLocation: String? = null,
    var departments: List<UserDepartment>? = null
) : Serializable
