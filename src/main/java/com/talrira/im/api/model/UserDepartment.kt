package com.talrira.im.api.model

import java.io.Serializable

/**
 * One department the user belongs to: orgId is the department id, with the company, department
 * and position names shown on the profile.
 */
class UserDepartment(
    var orgId: String? = null,
    var companyName: String? = null,
    var deptName: String? = null,
    var dutyName: String? = null
) : Serializable
