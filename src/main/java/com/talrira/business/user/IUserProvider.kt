/*
 * Base class for the user session provider. Its abstract members give login state, token, ids,
 * device id and online status. The login and logout hooks are already implemented and pass each
 * event to the listeners registered in BusinessContext.
 */
package com.talrira.business.user

import android.app.Activity
import android.content.Context
import com.talrira.business.BusinessContext
import com.talrira.common.ICallback

abstract class IUserProvider {

    fun onLogin(context: Context, user: UserInfo): Boolean {
        // Returns true only if every listener returns true, and also when no listeners are
        // registered; all stops at the first false, so later listeners are not called.
        return BusinessContext.getUserBehaviorListeners().all { it.onLogin(context, user) }
    }

    fun onLogout(context: Context, user: UserInfo): Boolean {
        return BusinessContext.getUserBehaviorListeners().all { it.onLogout(context, user) }
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    open suspend fun validateUser(): Boolean {
        return true
    }

    abstract val isLogin: Boolean

    abstract val userToken: String

    /**
     * 用户ID
     */
    abstract val id: String?

    abstract val userInfo: UserInfo?

    /**
     * 获取imid
     *
     * @return imid
     */
    abstract val imid: String?

    /**
     * 获取设备id
     *
     * @return 设备id
     */
    abstract fun getDeviceId(): String

    abstract fun getApiStampTime(): Long

    abstract fun kickedOfflineByOtherClient(context: Context)
    abstract suspend fun getOnlineType(): String?
    abstract fun getOnLineType(context: Activity, userIds: String, iCallback: ICallback<*>)
    abstract fun SubscribeOnlineStatus(useid: String)
}
