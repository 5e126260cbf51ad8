package cn.talrira.signpad

import android.app.Application

/**
 * Holds the sign pad module's configuration and the behavior used for its toasts; set up once by
 * the application.
 */
object SignPadContext {
    lateinit var application: Application
    lateinit var config: ISignPadConfig
    var behavior: ISignPadBehavior? = null

    fun init(application: Application, config: ISignPadConfig) {
        this.application = application
        this.config = config
        this.behavior = SignPadBehavior(application)
    }
}
