package com.talrira.feature.login.api

import java.io.Serializable

/**
 * The user part of the login reply. Every field is nullable, as the server may leave any out.
 */
class LoginDataUser : Serializable {
    var id: String? = null
    var username: String? = null
    var password: String? = null
    var name: String? = null
    var gender: String? = null
    var genderMemo: String? = null
    var mobile: String? = null
    var phone: String? = null
    var cellPhone: String? = null
    var icon: String? = null
    var imid: String? = null
    var deptId: String? = null
    var deptName: String? = null
    var duty: String? = null
    var dutyName: String? = null
    var jobNumber: String? = null
    var gesturePassword: String? = null
    var usertoken: String? = null
    var oaUser: Boolean? = null
    /** Extra account details the server may attach; the lock module starts it empty. */
    var additional: Additional? = null

    class Additional : Serializable
}
