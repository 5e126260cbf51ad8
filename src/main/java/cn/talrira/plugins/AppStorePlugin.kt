package cn.talrira.plugins

import android.app.Application
import android.content.Context
import android.util.Log
import com.talrira.business.BusinessContext
import com.talrira.business.appstore.IAppStoreProvider
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.cycle.IPlugin
import com.talrira.feature.appstore.AppstoreContext
import com.talrira.feature.appstore.SealAppstoreCallBack
import com.talrira.realm.AppstoreRealmUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class AppStorePlugin : IPlugin, IUserBehaviorListener, IAppConfigBehaviorListener {
    /**
     * Set only in onApplicationCreate; onLogin reads it and throws if called before that.
     */
    private lateinit var application: Application

    /**
     * Lets this plugin, which Hilt does not create, obtain the app-store facade the singleton
     * component binds.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppStoreEntryPoint {
        fun appStore(): IAppStoreProvider
    }

    /**
     * Closes the appstore Realm store so the next user's login reopens it via reinit.
     */
    override fun onLogout(context: Context, user: UserInfo): Boolean {
        Log.i("AppStorePlugin", "onLogout")
        AppstoreRealmUtils.instance.deinit()
        return true
    }

    override fun onLogin(context: Context, user: UserInfo): Boolean {
        Log.i("AppStorePlugin", "onLogin")
        // Reopens the appstore Realm store for the newly logged-in user with the application
        // context.
        AppstoreRealmUtils.instance.reinit(application)
        return true
    }

    /**
     * Registers this plugin as user and config listener and the Hilt-bound facade as the appstore
     * provider; returns false.
     */
    override fun onApplicationCreate(application: Application): Boolean {
        Log.i("AppStorePlugin", "onApplicationCreate");
        this.application = application;
        BusinessContext.getUserBehaviorListeners().add(this);
        BusinessContext.getAppConfigBehaviorListeners().add(this);
        BusinessContext.setAppstore(EntryPointAccessors.fromApplication(application, AppStoreEntryPoint::class.java).appStore());
        return false;
    }

    override fun onAppConfigInited(application: Application) {
        // Runs after app config is ready, not at application create, so the appstore context sees
        // the loaded config.
        AppstoreContext.init(application, SealAppstoreCallBack(application));
        super.onAppConfigInited(application);
    }
}
