/*
 * Forwards each event-bus operation to the default HermesEventBus instance. FEventBus.init creates
 * this class only after initialising Hermes, so these calls assume init has already run.
 */
package cn.talrira.common.eventbus

import androidx.annotation.Keep
import xiaofei.library.hermeseventbus.HermesEventBus

@Keep
class FHermesEventBus : FEventBus() {
    override fun register(application: Any) {
        HermesEventBus.getDefault().register(application)
    }

    override fun unregister(application: Any) {
        HermesEventBus.getDefault().unregister(application)
    }

    override fun post(event: Any) {
        HermesEventBus.getDefault().post(event)
    }

    override fun isRegistered(application: Any): Boolean {
        return HermesEventBus.getDefault().isRegistered(application)
    }
}
