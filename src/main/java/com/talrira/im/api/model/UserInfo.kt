package com.talrira.im.api.model

import java.io.Serializable

/**
 * The signed-in user's profile as kept in preferences ("current_user_info"); filled from the
 * user-detail API. telPhone is the mobile number, phone the office number.
 */
class UserInfo : Serializable {
    var id: String? = null
    var imid: String? = null
    var name: String? = null
    var icon: String? = null
    var gender: String? = null
    var genderMemo: String? = null
    var phone: String? = null
    var telPhone: String? = null
    var cellPhone: String? = null
    var companyPhone: String? = null
    var email: String? = null
    var job: String? = null
    var jobNumber: String? = null
    var employeeId: String? = null
    var deptId: String? = null
    var departmentName: String? = null
    var deptFullName: String? = null
    var companyName: String? = null
    var officeLocation: String? = null
    var departments: List<UserDepartment>? = null
}
