/*
 * Forwards each event-bus operation to the default GreenRobot EventBus instance, giving an
 * in-process bus behind the FEventBus methods.
 */
package cn.talrira.common.eventbus

import androidx.annotation.Keep
import org.greenrobot.eventbus.EventBus

@Keep
class FGreenRobotEventBus : FEventBus() {
    override fun register(application: Any) {
        EventBus.getDefault().register(application)
    }

    override fun unregister(application: Any) {
        EventBus.getDefault().unregister(application)
    }

    override fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    override fun isRegistered(application: Any): Boolean {
        return EventBus.getDefault().isRegistered(application)
    }
}
