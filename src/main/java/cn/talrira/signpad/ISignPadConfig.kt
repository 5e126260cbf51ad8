package cn.talrira.signpad

import android.content.Context

/**
 * The two startEbenActivity overloads differ only in whether a pad behavior is passed.
 */
interface ISignPadConfig {
    fun startEbenActivity(context: Context)
    fun startEbenActivity(context: Context, behavior: IActivitySignPadBehavior)

    val sign: String
    val copyRight: String
    val currentUserInfo: String
    val eBenHandwritingEnabled: Boolean
}
