/*
 * Declares init with an IWelcomeContext and two start overloads, the second adding a doPreConfig
 * flag.
 */
package com.talrira.business.welcome

import android.content.Context

interface IWelcomeProvider {
    fun init(context: IWelcomeContext)
    fun start(context: Context, isFromMainActivity: Boolean, isLogin: Boolean)
    fun start(context: Context, isFromMainActivity: Boolean, isLogin: Boolean, doPreConfig:Boolean)
}
