/*
 * Callbacks for login and logout, each returning a success flag.
 */
package com.talrira.business.user

import android.content.Context

interface IUserBehaviorListener {
    fun onLogin(context: Context, user: UserInfo): Boolean

    fun onLogout(context: Context, user: UserInfo): Boolean
}
