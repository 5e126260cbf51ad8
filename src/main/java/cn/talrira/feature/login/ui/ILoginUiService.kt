/*
 * Declares a login entry point reachable through a nullable, assignable shared instance.
 */
package cn.talrira.feature.login.ui

import android.content.Context

interface ILoginUiService {

    companion object {
        var instance: ILoginUiService? = null
    }

    fun startLogin(context: Context)
}
