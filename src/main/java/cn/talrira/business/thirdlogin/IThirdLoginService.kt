/*
 * Contract for one third-party login: login suspends and returns a string, getName defaults to a
 * fixed label, and onActivityResult does nothing by default.
 */
package cn.talrira.business.thirdlogin

import android.content.Context
import android.content.Intent

interface IThirdLoginService {
    fun getName(context: Context): String {
        return "第三方"
    }
    suspend fun login(context: Context): String
    suspend fun logout(context: Context)
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}
}
