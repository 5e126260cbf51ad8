/*
 * Converts login response data into a UserInfo.
 */
package com.talrira.business.user

import com.talrira.feature.login.api.LoginData

class UserInfoCreator {

    companion object{
        @JvmStatic
        fun create(data:LoginData?): UserInfo? {
            if(data == null){
                return null
            }
            val user = data.user
            // Returns null when the data or its user is null; a user whose id is null throws
            // NullPointerException at !!.
            return user?.let { UserInfo(it.id!!,it.imid, it.name,it.icon, it.username, it.phone, it.mobile,
                it.deptId) }
        }
    }
}
