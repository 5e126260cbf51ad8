/*
 * Keeps one process-wide slot for each business-module provider, plus shared listener lists, in
 * the companion object, so every caller reads and replaces the same instances. Most slots start
 * null and are filled from outside. contact, theme, fileManager and cacheProvider start with
 * built-in defaults, and enterpriseConfigProvider must be assigned before its first read. init has
 * to run before appConfigInfo is read, because that property dereferences the stored config
 * provider. The two notify methods walk snapshots of their listener lists, so callbacks may
 * register or unregister listeners while they are being told.
 */
package com.talrira.business

import android.app.Application
import android.content.Context
import cn.talrira.business.certAuth.ICertAuth
import cn.talrira.business.sso.ISsoAuth
import com.talrira.app.bean.AppConfigInfo
import com.talrira.app.bean.IAppConfigProvider
import com.talrira.business.api.IApi
import com.talrira.business.app.IAppBehaviorListener
import com.talrira.business.appstore.IAppStoreProvider
import com.talrira.business.appupdate.IAppUpdateProvider
import com.talrira.business.appwidget.IAppWidgetProvider
import com.talrira.business.bambooCloud.IBambooCloudProvider
import com.talrira.business.cache.CacheProvider
import com.talrira.business.cache.ICacheBehaviorListener
import com.talrira.business.cache.ICacheProvider
import com.talrira.business.calendar.ICalendarProvider
import com.talrira.business.collect.ICollectProvider
import com.talrira.business.conference.IConferenceProvider
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.business.contact.ContactProvider
import com.talrira.business.contact.IContactProvider
import com.talrira.business.debug.IDebugModuleProvider
import com.talrira.business.device.IDeviceProvider
import com.talrira.business.deviceverify.IDeviceVerifyProvider
import com.talrira.business.enterpriseconfig.IEnterpriseConfigBehaviorListener
import com.talrira.business.enterpriseconfig.IEnterpriseConfigProvider
import com.talrira.business.filemanager.FileManagerProvider
import com.talrira.business.filemanager.IFileManagerProvider
import com.talrira.business.filemanager.ILocalFileManagerProvider
import com.talrira.business.im.IIMProvider
import com.talrira.business.jpush.IJPushProvider
import com.talrira.business.location.ILocationProvider
import com.talrira.business.login.ILoginProvider
import com.talrira.business.login.IMultiLoginProvider
import com.talrira.business.main.IMainProvider
import com.talrira.business.nqskyuem.IAppSignProvider
import com.talrira.business.public_service.IPublicServiceProvider
import com.talrira.business.tbsx5.ITbsX5Provider
import com.talrira.business.theme.IThemeProvider
import com.talrira.business.theme.ThemeProvider
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.IUserProvider
import com.talrira.business.voicerecognize.IVoiceAssistantProvider
import com.talrira.business.voicerecognize.IVoiceRecognizeOfflineProvider
import com.talrira.business.vpnprovider.IVPNProvider
import com.talrira.business.webview.IWebViewProvider
import com.talrira.business.welcome.IWelcomeProvider
import com.talrira.business.work.IWorkProvidor
import com.talrira.business.xinbuyun.IXinbuyunProvider
import com.talrira.ui.main.ITabHost

/**
 * Holds the providers of every business module. The application fills it at start (init, then
 * the api/user providers), and each plugin puts its own provider here when it is created; a
 * provider whose module is not in the build stays null.
 *
 * Members that Kotlin code also reads through getX()/setX() are @JvmField with accessor functions
 * beside them, so both forms reach the same value.
 */
class BusinessContext {

    companion object {

        // ---------------------------------------------------------------- read as getX() too

        @JvmField
        var api: IApi? = null
        fun getApi(): IApi? = api

        @JvmField
        var user: IUserProvider? = null
        fun getUser(): IUserProvider? = user

        @JvmField
        var appConfigProvider: IAppConfigProvider? = null
        fun getAppConfigProvider(): IAppConfigProvider? = appConfigProvider

        /**
         * The app config of the current environment, as the config provider reads it now.
         */
        val appConfigInfo: AppConfigInfo
            /**
             * The getter is renamed so it does not clash with getAppConfigInfo() below. It asks
             * the provider on every read, so nothing is cached here, and it throws
             * NullPointerException if init has not stored a provider yet.
             */
            @JvmName("appConfigInfo") get() = appConfigProvider!!.appConfigInfo
        fun getAppConfigInfo(): AppConfigInfo = appConfigInfo

        @JvmField
        var im: IIMProvider? = null
        fun getIm(): IIMProvider? = im

        /**
         * Starts as the built-in ContactProvider and is never null, so readers need no null check;
         * setContact swaps in another implementation.
         */
        @JvmField
        var contact: IContactProvider = ContactProvider()
        fun getContact(): IContactProvider = contact
        fun setContact(contact: IContactProvider) {
            this.contact = contact
        }

        @JvmField
        var webView: IWebViewProvider? = null
        fun getWebView(): IWebViewProvider? = webView
        /**
         * Passing null empties the slot, so readers of webView must still handle null after it has
         * been set once.
         */
        fun setWebView(webView: IWebViewProvider?) {
            this.webView = webView
        }

        @JvmField
        var collect: ICollectProvider? = null
        fun getCollect(): ICollectProvider? = collect
        fun setCollect(collect: ICollectProvider?) {
            this.collect = collect
        }

        @JvmField
        var debugModule: IDebugModuleProvider? = null
        fun getDebugModule(): IDebugModuleProvider? = debugModule

        @JvmField
        var device: IDeviceProvider? = null
        fun getDevice(): IDeviceProvider? = device

        @JvmField
        var login: ILoginProvider? = null
        fun getLogin(): ILoginProvider? = login

        @JvmField
        var multiLogin: IMultiLoginProvider? = null
        fun getMultiLogin(): IMultiLoginProvider? = multiLogin

        /**
         * The getter keeps the m prefix, so both Java and Kotlin callers use getMVPNProvider().
         */
        @JvmField
        var mVPNProvider: IVPNProvider? = null
        fun getMVPNProvider(): IVPNProvider? = mVPNProvider

        @JvmField
        var publicService: IPublicServiceProvider? = null
        fun getPublicService(): IPublicServiceProvider? = publicService

        @JvmField
        var theme: IThemeProvider = ThemeProvider()
        fun getTheme(): IThemeProvider = theme

        /**
         * Delegates to whichever theme provider is installed; theme defaults to ThemeProvider and
         * is non-null, so there is no null path here.
         */
        fun getThemeColor(context: Context): Int = theme.getThemeColor(context)

        @JvmField
        var work: IWorkProvidor? = null
        fun getWork(): IWorkProvidor? = work

        @JvmField
        var appstore: IAppStoreProvider? = null
        fun getAppstore(): IAppStoreProvider? = appstore
        fun setAppstore(appstore: IAppStoreProvider?) {
            this.appstore = appstore
        }

        @JvmField
        var tabHost: ITabHost? = null
        fun getTabHost(): ITabHost? = tabHost
        fun setTabHost(tabHost: ITabHost?) {
            this.tabHost = tabHost
        }

        /**
         * The list reference is fixed, but its contents are shared and mutable: listeners are
         * added to and removed from this same instance.
         */
        @JvmField
        val userBehaviorListeners = ArrayList<IUserBehaviorListener>()
        fun getUserBehaviorListeners(): ArrayList<IUserBehaviorListener> = userBehaviorListeners

        @JvmField
        val appConfigBehaviorListeners = ArrayList<IAppConfigBehaviorListener>()
        fun getAppConfigBehaviorListeners(): ArrayList<IAppConfigBehaviorListener> = appConfigBehaviorListeners

        /** Activities after which the lock screen is not shown. */
        @JvmField
        val lockSkipActivityNameList = ArrayList<String>()
        fun getLockSkipActivityNameList(): ArrayList<String> = lockSkipActivityNameList

        // ---------------------------------------------------------------- plain properties

        val appBehaviorListeners = ArrayList<IAppBehaviorListener>()
        val cacheBehaviorListeners = ArrayList<ICacheBehaviorListener>()
        val enterpriseConfigBehaviorListeners = ArrayList<IEnterpriseConfigBehaviorListener>()

        /** Activities not counted when the lock decides the app went to the background. */
        val lockIgnoreActivityNameList = ArrayList<String>()

        /**
         * Has no default, so reading it before something assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var enterpriseConfigProvider: IEnterpriseConfigProvider

        /**
         * fileManager and cacheProvider start with built-in implementations and are non-null; the
         * nullable slots below stay null until set.
         */
        var fileManager: IFileManagerProvider = FileManagerProvider()
        var localFileManager: ILocalFileManagerProvider? = null
        var cacheProvider: ICacheProvider = CacheProvider()
        var main: IMainProvider? = null
        var welcome: IWelcomeProvider? = null
        var appUpdate: IAppUpdateProvider? = null
        var appWidget: IAppWidgetProvider? = null
        var deviceVerify: IDeviceVerifyProvider? = null
        var calendarEvent: ICalendarProvider? = null
        var conference: IConferenceProvider? = null
        var jpushProvider: IJPushProvider? = null
        var xinbuyun: IXinbuyunProvider? = null
        var mCertAuth: ICertAuth? = null
        var mSsoAuth: ISsoAuth? = null
        var mAppSign: IAppSignProvider? = null
        var mTbsX5: ITbsX5Provider? = null
        var mBambooCloudProvider: IBambooCloudProvider? = null
        var mLocationProvider: ILocationProvider? = null
        var mVoiceAssistant: IVoiceAssistantProvider? = null
        /**
         * Uses the same interface as mVoiceAssistant but is a separate slot, so the two can hold
         * different implementations.
         */
        var mAIAssistant: IVoiceAssistantProvider? = null
        var mVoiceRecognizeOffline: IVoiceRecognizeOfflineProvider? = null

        // ---------------------------------------------------------------- life cycle

        /**
         * Called once by the application before any provider is read.
         */
        fun init(context: Context, appConfigProvider: IAppConfigProvider) {
            // Only the config provider is stored, and appConfigInfo depends on this assignment.
            this.appConfigProvider = appConfigProvider
        }

        /**
         * Tells every app-config listener that the config has been loaded.
         */
        fun onAppConfigInited(application: Application) {
            // Iterates a copy of the list, so a listener that adds or removes listeners inside
            // onAppConfigInited causes no ConcurrentModificationException. Such changes take
            // effect from the next notification.
            for (listener in ArrayList(appConfigBehaviorListeners)) {
                listener.onAppConfigInited(application)
            }
        }

        /**
         * Tells every enterprise-config listener that the enterprise config changed.
         */
        fun onEnterpriseConfigChanged() {
            // Uses the same snapshot iteration as onAppConfigInited, for the same reason.
            for (listener in ArrayList(enterpriseConfigBehaviorListeners)) {
                listener.onEnterpriseConfigChanged()
            }
        }
    }
}
