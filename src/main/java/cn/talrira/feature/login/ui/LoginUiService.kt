/*
 * Implements the login entry point by launching LoginActivity with the given context.
 */
package cn.talrira.feature.login.ui

import android.content.Context
import com.talrira.feature.login.LoginActivity

class LoginUiService : ILoginUiService {
    override fun startLogin(context: Context) {
        LoginActivity.start(context)
    }
}
