package com.talrira.feature.personal.api

import java.io.Serializable

/**
 * One login of the user, as listed by i/user/loginLog/query.page; the empty bean is the list's
 * placeholder row.
 */
class LoginLogBean : Serializable {

    var deviceId: String? = null

    var modelName: String? = null

    var productName: String? = null

    var loginedDate: String? = null

    var address: String? = null
}
