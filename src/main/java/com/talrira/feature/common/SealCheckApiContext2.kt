/*
 * Forwards API-layer callbacks to services held in BusinessContext. Kick-off and logout both mark
 * the current user as kicked offline, API error codes go to the VPN provider, and user-circle
 * requests open the "user_circle" route with a "userid" extra.
 */
package com.talrira.feature.common

import android.app.Application
import android.content.Context

import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.business.router.start
import com.talrira.common.ICheckApiCallBack

abstract class SealCheckApiContext2(val application: Application) : ICheckApiCallBack {
    override fun onKickOffLine() {
        BusinessContext.user?.kickedOfflineByOtherClient(application)
    }

    override fun onLogout() {
        BusinessContext.user?.kickedOfflineByOtherClient(application)
    }

    override fun onApiError(errCode: Int) {
        BusinessContext.mVPNProvider?.onApiError(errCode)
    }

    override fun openUserCircle(context: Context, id: String) {
        context.start("user_circle", null) {
            it.putExtra("userid", id)
        }
    }

    /**
     * True only when the build config string setUIVersion equals "ui2"; when it is absent the
     * "ui1" default makes this false, and null is never returned.
     */
    override fun isUseUIVersion2(): Boolean?
        = "ui2" == BuildConfigUtil.getString("setUIVersion", "ui1")
}
