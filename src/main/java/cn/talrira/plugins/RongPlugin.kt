/*
 * Ties the RongCloud messaging stack to the app, user and configuration lifecycles.
 * onApplicationCreate initialises the realm store and subscribes this object to app-config, user
 * and app-state events. It also attaches the main-screen handler and registers routes. Once app
 * configuration is ready, the RongCloud context is set up and published as
 * BusinessContext.publicService and BusinessContext.im, unless the deployment is private with no
 * navigation server. Login fetches a token and reinitialises the realm, logout tears both down,
 * and foreground or background changes only flip a flag in SealAppContext.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep

import cn.talrira.im.rong.subscribeservice.SubscribeServiceSearchActivity
import cn.talrira.util.BuildConfigUtil
import cn.rongcloud.rce.ui.call.CallActivity

import com.talrira.api.ApiUtils
import com.talrira.api.showApiErrorToast
import com.talrira.business.BusinessContext
import com.talrira.business.app.IAppBehaviorListener
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.business.router.FRouter
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.common.ICallback2
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.IPlugin
import com.talrira.im.RongActivityCycle
import com.talrira.im.RongContext2
import com.talrira.im.base.BaseActivityCycleProvider
import com.talrira.im.db.DBCacheUtils
import com.talrira.im.db.DBManager
import com.talrira.im.ui.rong.manager.RongManager
import com.talrira.im.ui.rong.manager.SealAppContext
import com.talrira.im.ui.rong.manager.SealAppContext2
import com.talrira.im.utils.LogUtils
import com.talrira.realm.RongRealm
import com.mivinia.call.activity.PublicServiceContactsVariantActivity

import io.rong.imkit.RongIM

@Keep
class RongPlugin : IPlugin, IUserBehaviorListener, IAppConfigBehaviorListener, IAppBehaviorListener {

    /**
     * True is returned on every path, so the result never reflects whether the token request
     * failed.
     */
    override fun onLogin(context: Context, user: UserInfo): Boolean {
        Log.i(TAG, "RongPlugin.onLogin()")
        // 登录时获取融云Token并连接
        val apiUtils = ApiUtils(context)
        LogUtils.i("useRong")
        // Only onError is overridden; it calls super first, then shows the API error toast and
        // logs.
        RongManager.INSTANCE.login(context, object : ICallback2<String>() {
            override fun onError() {
                super.onError()
                apiUtils.showApiErrorToast()
                LogUtils.i("getRongToken:error")
            }
        })

        // Pairs with init in onApplicationCreate and deinit in onLogout.
        RongRealm.instance.reinit(context)
        return true
    }

    override fun onAppConfigInited(application: Application) {
        Log.i(TAG, "RongPlugin.onAppConfigInited()")
        // Example: a private deployment whose navi_server is null or "" returns here, leaving
        // publicService and im unassigned and adding no RongActivityCycle. On the public cloud the
        // method proceeds whatever navi_server holds.
        if (!RongContext2.isRongCloudPublic() && TextUtils.isEmpty(BusinessContext.appConfigInfo.navi_server)) {
            // 非公有云且未配置导航服务器，直接退出
            return
        }
        SealAppContext.init(application)
        // The unchecked cast throws ClassCastException if mRongCloudInstance is null or not a
        // SealAppContext2.
        val rongCloudInstance = SealAppContext.mRongCloudInstance as SealAppContext2
        BusinessContext.publicService = rongCloudInstance
        BusinessContext.im = rongCloudInstance
        // Each run of this callback appends another RongActivityCycle to the provider's list.
        BaseActivityCycleProvider.getInstance().activityCycles.add(RongActivityCycle())
    }

    override fun onLogout(context: Context, user: UserInfo): Boolean {
        Log.i(TAG, "RongPlugin.onLogout()")
        // Teardown order is RongIM logout, then the DB cache clear, then realm deinit.
        RongIM.getInstance().logout()
        DBCacheUtils.getInstance().cleanCache()
        RongRealm.instance.deinit()
        return true
    }

    override fun onApp2Background() {
        // The setter name is used as spelled in SealAppContext.
        SealAppContext.setIfAppAtBackgroung(true)
    }

    override fun onApp2Foreground() {
        SealAppContext.setIfAppAtBackgroung(false)
    }

    override fun onApplicationCreate(application: Application): Boolean {
        Log.i(TAG, "RongPlugin.onApplicationCreate()")
        // The realm is initialised before any listener is added, so it exists before onLogin's
        // reinit can be triggered through these listeners.
        RongRealm.instance.init(application)
        BusinessContext.appConfigBehaviorListeners.add(this)
        BusinessContext.userBehaviorListeners.add(this)
        BusinessContext.appBehaviorListeners.add(this)
        ActivityCycleManager.add("MainActivity", RongMainActivityCycle())
        // The returned instance is discarded; only the call itself matters here.
        DBManager.getInstance(application)
        FRouter.register("subscribe_service_search", SubscribeServiceSearchActivity::class)
        FRouter.register("public_service_list", PublicServiceContactsVariantActivity::class)
        // The call screen route exists only when the build flag "useOnlineConference" is true.
        if (BuildConfigUtil.getBoolean("useOnlineConference")) {
            FRouter.register("cn.rongcloud.rce.ui.call.CallActivity", CallActivity::class)
        }
        return super.onApplicationCreate(application)
    }

    companion object {
        const val TAG = "RongPlugin"
    }

}
