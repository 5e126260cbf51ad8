/*
 * Defines a no-op event-bus base whose methods subclasses override, plus a process-wide default
 * instance that init sets up.
 */
package cn.talrira.common.eventbus

import android.app.Application
import xiaofei.library.hermeseventbus.HermesEventBus

open class FEventBus {
    open fun register(application: Any) {
    }

    open fun unregister(application: Any) {
    }


    open fun post(event: Any) {
    }

    open fun isRegistered(application: Any): Boolean {
        return false
    }

    companion object {
        lateinit var default:FEventBus
        /**
         * Must run before anything reads default, because the lateinit field throws until it is
         * assigned; it initialises Hermes with the application and always picks the Hermes
         * implementation.
         */
        fun init(application: Application){
            HermesEventBus.getDefault().init(application)
            default = FHermesEventBus()
        }
    }
}
