/*
 * Connects the Jiguang push bridge to the app's business layer. onApplicationCreate runs first: it
 * stores the application, registers the plugin as user listener, EventBus subscriber and
 * jpushProvider, attaches JpushMainActivityCycle to MainActivity and initialises JiguangContext.
 * Alias requests and results then arrive over EventBus on the main thread, and a successful alias
 * set registers the device with the alias as push token. Huawei push callbacks are forwarded to
 * one lazily created PluginHuaweiPlatformsService.
 */
package cn.talrira.plugins

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.annotation.Keep

import cn.talrira.util.BuildConfigUtil
import cn.jiguang.bridge.IJiguangBehaviorListener
import cn.jiguang.bridge.JiguangContext
import cn.jiguang.event.JpushEvents
import cn.jpush.android.service.PluginHuaweiPlatformsService

import com.talrira.business.BusinessContext
import com.talrira.business.jpush.IJPushProvider
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.common.ICallback
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.IPlugin
import com.talrira.im.utils.ApplicationUtils
import com.huawei.hms.push.RemoteMessage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class JpushPlugin:IPlugin, IUserBehaviorListener, IJPushProvider {

    companion object {
        private const val TAG = "jiguang-JpushPlugin"
    }

    /**
     * Assigned on the first line of onApplicationCreate, before the EventBus registration that
     * lets the SetAliasEvent handler read it.
     */
    private lateinit var application: Application

    override fun onApplicationCreate(application: Application): Boolean {
        this.application = application
        ApplicationUtils.init(application)

        BusinessContext.userBehaviorListeners.add(this)
        // Both @Subscribe methods receive posts only from here until onApplicationTerminate
        // unregisters the plugin.
        EventBus.getDefault().register(this)

        ActivityCycleManager.add("MainActivity",JpushMainActivityCycle())

        BusinessContext.jpushProvider = this

        // Notification taps that ask to open an app are routed to the business web view with the
        // source "notification"; if no webView is set, the call is skipped.
        JiguangContext.init(application,object : IJiguangBehaviorListener {
            override fun openApp(context: Context?, appId: String?, appName: String?) {
                BusinessContext.webView?.openApp(application,appId,appName,"notification")
            }
        }, false)
        return false
    }

    override fun onApplicationTerminating(application: Application) {
        super.onApplicationTerminating(application)
    }

    override fun onApplicationTerminate(application: Application): Boolean {
        EventBus.getDefault().unregister(this)
        return false
    }

    /**
     * A null event is ignored; otherwise its sequence and alias go to JiguangContext together with
     * the stored application.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(setAliasEvent: JpushEvents.SetAliasEvent?){
        setAliasEvent?.let {
            JiguangContext.setAlias(application, it.sequence, it.bean.alias)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(tagAliasSuccessEvent: JpushEvents.TagAliasSuccessEvent?){
        Log.i(TAG, "onEvent:")
        tagAliasSuccessEvent?.let {
            // Any other action value is logged and leaves all state unchanged.
            if (it.bean.action == 2) {
                //设置别名成功
                JiguangContext.setAliasSuccess = true
                try {
                    val params = HashMap<String, String>()
                    params["pushType"] = "JIGUANG"
                    params["pushToken"] = it.bean.alias
                    // The !! throws if no device service is set; that exception and any thrown by
                    // registerDevice are caught below and only logged, so setAliasSuccess stays
                    // true even when registration fails.
                    BusinessContext.device!!.registerDevice(params,object : ICallback<String>(String::class.java){
                        override fun onSuccess(data: String?) {
                            super.onSuccess(data)
                        }
                    })

                } catch (e: Exception) {
                    Log.e(TAG, "register device error:" + e.message, e)
                }
            }
        }

    }

    override fun onLogin(context: Context, user: UserInfo): Boolean {
        return true
    }

    /**
     * Logout stops Jiguang push for the given context; login changes nothing, and both return
     * true.
     */
    override fun onLogout(context: Context, user: UserInfo):Boolean {
        JiguangContext.stopPush(context)
        return true
    }

    //华为推送
    var pluginHuaweiService:PluginHuaweiPlatformsService? = null
    /**
     * Creates the service on first use and reuses it afterwards; because the property is public, a
     * value assigned from outside is used instead.
     */
    private fun huaweiService():PluginHuaweiPlatformsService{
        if(null == pluginHuaweiService) {
            pluginHuaweiService = PluginHuaweiPlatformsService()
        }
        return pluginHuaweiService!!
    }

    /**
     * 使用华为推送在华为设备上
     */
    private fun useHuaweiPushOnHWDevice() : Boolean{
        // True only when the usePushHuawei build flag is set and the upper-cased manufacturer
        // equals HUAWEI, so "Huawei" matches but "Honor" does not.
        return BuildConfigUtil.getBoolean("usePushHuawei") && Build.MANUFACTURER.toUpperCase() == "HUAWEI"
    }

    override fun onNewToken(s: String) {
        huaweiService().onNewToken(s)
    }

    /**
     * Only HMS RemoteMessage payloads are forwarded; anything else is dropped without a log.
     */
    override fun onMessageReceived(remoteMessage: Any) {
        remoteMessage?.let {
            if (it is RemoteMessage) {
                huaweiService().onMessageReceived(it)
            }
        }

    }

    /**
     * This callback and the ones below pass their arguments straight to the shared service
     * instance.
     */
    override fun onMessageSent(s: String) {
        huaweiService().onMessageSent(s)
    }

    override fun onSendError(msgId: String, exception: java.lang.Exception) {
        huaweiService().onSendError(msgId,exception)
    }

    override fun onDeletedMessages() {
        huaweiService().onDeletedMessages()
    }


}
