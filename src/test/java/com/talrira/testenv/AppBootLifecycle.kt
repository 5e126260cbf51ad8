package com.talrira.testenv

import cn.talrira.business.thirdlogin.ThirdLoginManager
import com.facebook.soloader.SoLoader
import com.lzy.okgo.OkGo
import com.mivinia.call.AddressBookSyncManager
import com.talrira.business.BusinessContext
import com.talrira.business.router.FRouter
import com.talrira.cycle.PluginManager
import com.talrira.im.utils.AppUtils
import com.xiaojinzi.component.Component
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.lang.reflect.Modifier

/**
 * Robolectric keeps a sandbox's classes, and so the app's singletons, from one test to the next; a
 * device starts each run in a new process. Before each test boots the manifest's Application, this
 * clears what the last boot left (Koin context, plugins, routes, component config, event bus, the
 * cached user and server setting, the IM connection, the IM kit's long-press menu, the notice socket, the push client, the requests
 * under way and the address-book sync, the third-party login services, the chosen build, the providers the plugins set,
 * the IM stand-in's messages and Realm's set-up) and puts
 * React Native's SoLoader in test mode, the host having no native library directory.
 */
class AppBootLifecycle : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        SoLoader.setInTestMode()
        stopKoin()
        listOf(PluginManager::class.java, FRouter::class.java, BusinessContext::class.java, ThirdLoginManager::class.java).forEach(::clearCollections)
        // The providers the last boot's plugins set in their start (a new process has none until its own plugins start).
        listOf("conference", "jpushProvider", "xinbuyun", "mCertAuth", "mSsoAuth", "mAppSign", "mTbsX5", "mBambooCloudProvider",
            "mLocationProvider", "mVoiceAssistant", "mAIAssistant", "mVoiceRecognizeOffline", "appWidget", "deviceVerify")
            .forEach { BusinessContext::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        ChosenBuild.beforeStart = null
        ChosenBuild.server = null
        Component::class.java.getDeclaredField("sConfig").apply { isAccessible = true }.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The signed-in user, token and server setting are read again from the (new) preferences.
        listOf("mUser", "mTokenInfo", "mEnter").forEach { AppUtils::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        // A new process has no IM connection and no listener on it.
        RongIMClient.setConnectionStatusListener(null)
        RongIMClient.getInstance().logout()
        // A fresh install has no messages or conversations, on the device or on the IM server it stands in for.
        RongIMClient::class.java.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach {
            when (val value = it.apply { isAccessible = true }.get(RongIMClient.getInstance())) {
                is MutableMap<*, *> -> value.clear()
                is MutableCollection<*> -> value.clear()
            }
        }
        // Nor Realm set up for the last boot's Application: its files (and so its data) are the new install's.
        Class.forName("io.realm.BaseRealm").getDeclaredField("applicationContext").apply { isAccessible = true }.set(null, null)
        // Nor the app's IM context and the IM kit's context of the last boot's Application.
        com.talrira.im.ui.rong.manager.SealAppContext.mRongCloudInstance = null
        io.rong.imkit.RongContext::class.java.getDeclaredField("sContext").apply { isAccessible = true }.set(null, null)
        // The kit's long-press menu holds its own actions again, not those the last boot's config step added.
        val kitMenu = io.rong.imkit.RongMessageItemLongClickActionManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        io.rong.imkit.RongMessageItemLongClickActionManager.getInstance().messageItemLongClickActions.apply { clear(); addAll(kitMenu.messageItemLongClickActions) }
        // The notice socket and the push client of the last boot (a new process has neither).
        com.talrira.stomp.MyStompClient.mStompClient = null
        cn.jiguang.bridge.JiguangContext::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
        cn.jiguang.bridge.JiguangContext.started = false
        // The last boot's requests end here (their replies, posted to the main looper, go with its reset that follows),
        // and with them the address-book sync they were part of.
        OkGo.getInstance().cancelAll()
        OkGo.getInstance().getOkHttpClient().dispatcher().let { while (it.runningCallsCount() + it.queuedCallsCount() > 0) Thread.sleep(10) }
        AddressBookSyncManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Empties the static lists and maps of [owner] (registrations, listeners). */
    private fun clearCollections(owner: Class<*>) = owner.declaredFields.filter { Modifier.isStatic(it.modifiers) }.forEach {
        when (val value = it.apply { isAccessible = true }.get(null)) {
            is MutableMap<*, *> -> value.clear()
            is MutableCollection<*> -> value.clear()
        }
    }
}
