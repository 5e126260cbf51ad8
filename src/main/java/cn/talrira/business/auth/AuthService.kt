/*
 * Implements logout by posting an OnLogout event on the default EventBus, so subscribers perform
 * the actual logout work.
 */
package cn.talrira.business.auth

import com.talrira.im.event.EventManager

import org.greenrobot.eventbus.EventBus

class AuthService : IAuthService {
    override fun logout() {
        EventBus.getDefault().post(EventManager.OnLogout())
    }
}
