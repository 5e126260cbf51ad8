/*
 * Connects the sign-pad library to the app: starts it with a SignPadConfig, then registers
 * MySignPadApi as its server backend.
 */
package com.talrira.feature.signpad

import android.app.Application

import cn.talrira.signpad.SignPadContext
import cn.talrira.signpad.api.SignPadApi

class SealSignPadContext {
    companion object{
        fun init(application: Application) {
            SignPadContext.init(application, SignPadConfig())
            SignPadApi.init(MySignPadApi())
        }
    }
}
