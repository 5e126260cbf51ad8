/*
 * Serializable holder for a login result: user, token, device and location identifiers, plus
 * nullable flags that default to false.
 */
package com.talrira.feature.login.api

import java.io.Serializable

class LoginData : Serializable {
    /*user object*/
    var user: LoginDataUser? = null

    var usertoken: String? = null

    /*设备的唯一标识，即tokenID */
    var deviceId: String? = null
    /*工作地点的唯一标识 */
    var location_uuid: String? = null

    /**
     * 是否启用二次验证
     */
    var secondCheck: Boolean? = false

    var hideBadge: Boolean? = false
}
