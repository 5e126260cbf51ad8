/*
 * Returns true only when the comma-separated login_module config lists the username mode exactly;
 * a null config returns false.
 */
package cn.talrira.feature.login

import cn.talrira.im.feature.login.lib.LoginMode

import com.talrira.business.BusinessContext

fun useLoginTypeUsernamePwd() : Boolean{
    BusinessContext.getAppConfigInfo().login_module?.split(",")
        ?.let {modules ->
            return modules.contains(LoginMode.LOGIN_MODE_USERNAME.value)
        }
    return false
}
