package cn.talrira.signpad

import android.content.Context

/**
 * The two startEbenActivity overloads differ only in whether a pad behavior is passed.
 */
interface ISignPadConfig {
    fun startEbenActivity(context: Context)
    fun startEbenActivity(context: Context, behavior: IActivitySignPadBehavior)

    fun getSign(): String
    fun getCopyRight(): String?
    fun getCurrentUserInfo(): String
    fun getEBenHandwritingEnabled(): Boolean
}
