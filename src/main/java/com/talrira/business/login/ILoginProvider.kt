/*
 * Declares login and logout actions that every implementer must supply.
 */
package com.talrira.business.login

interface ILoginProvider {
    fun login()
    fun logout()
}
