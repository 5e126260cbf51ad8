/*
 * Authentication contract with a single logout operation that takes no arguments and returns
 * nothing.
 */
package cn.talrira.business.auth

interface IAuthService {

    /**用户登出*/
    fun logout()
}
