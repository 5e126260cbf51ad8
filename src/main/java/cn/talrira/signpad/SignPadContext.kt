package cn.talrira.signpad

import android.app.Application

/**
 * Holds the sign pad configuration and the toast behaviour set once at application start.
 */
object SignPadContext {

    lateinit var config: ISignPadConfig

    var behavior: ISignPadBehavior? = null

    fun init(application: Application, config: ISignPadConfig) {
        this.config = config
        this.behavior = SignPadBehavior(application)
    }
}
