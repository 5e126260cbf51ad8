/*
 * Serializable login response holder; hideBadge starts false and every other field starts null.
 */
package com.talrira.feature.newlock

import com.talrira.feature.login.api.LoginDataUser
import java.io.Serializable

class LoginData : Serializable{
    var user:LoginDataUser?=null
    var usertoken:String?=null
    var deviceId:String? = null
    var hideBadge: Boolean?=false
    var secondCheck: Boolean?=null
}
