/*
 * Connects the app-store feature to the host's plugin lifecycle. On application creation it stores
 * the Application, joins the user and config listener lists and publishes the Hilt-provided
 * facade; once config is ready it initialises AppstoreContext. Login and logout reopen or close
 * the appstore Realm store. The other methods forward to the feature's activities, utilities and
 * repository, and getAppDetail turns the callback-based detail request into a suspending call.
 * onApplicationCreate must run before onLogin or getAppDetail, because both read the stored
 * Application.
 */
package cn.talrira.plugins

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.talrira.business.BusinessContext
import com.talrira.business.appstore.AppDetailInfo
import com.talrira.business.appstore.IAppStoreProvider
import com.talrira.business.config.IAppConfigBehaviorListener
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.cycle.IPlugin
import com.talrira.feature.appstore.AppstoreContext
import com.talrira.feature.appstore.AppstoreTabActivity
import com.talrira.feature.appstore.AppstoreUtils
import com.talrira.feature.appstore.IAppstoreRequest
import com.talrira.feature.appstore.SealAppstoreCallBack
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.repository.ApplicationRepository
import com.talrira.realm.AppstoreRealmUtils
import com.google.gson.JsonObject
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AppStorePlugin : IPlugin, IUserBehaviorListener, IAppConfigBehaviorListener {
    /**
     * Set only in onApplicationCreate; reading it earlier, as onLogin and getAppDetail do, throws
     * UninitializedPropertyAccessException.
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

    fun startAppStore(context: Context) {
        AppstoreTabActivity.start(context)
    }

    /**
     * Builds a repository on the given activity and awaits getAll; the returned value is not kept.
     */
    suspend fun refresh(activity: Activity) {
        ApplicationRepository(activity).getAll()
    }

    fun openApp(context: Context, appId: String, accessUrl: String?, address: String?, name: String?) {
        AppstoreUtils.openApp(context, appId, accessUrl, address, name)
    }

    /**
     * Same forwarding as the five-argument overload, with the extra flag, token alias and bundle
     * passed through unchanged.
     */
    fun openApp(
        context: Context,
        appId: String,
        accessUrl: String?,
        address: String?,
        name: String?,
        useAddressParam: Boolean,
        userTokenAlias: String?,
        bundle: Bundle?
    ) {
        AppstoreUtils.openApp(context, appId, accessUrl, address, name, useAddressParam, userTokenAlias, bundle)

    }

    /**
     * Closes the appstore Realm store when a user logs out, and always reports true.
     */
    override fun onLogout(context: Context, user: UserInfo): Boolean {
        Log.i("AppStorePlugin", "onLogout")
        AppstoreRealmUtils.instance.deinit()
        return true
    }

    /**
     * Reopens the Realm store with the stored Application, so onApplicationCreate must already
     * have run.
     */
    override fun onLogin(context: Context, user: UserInfo): Boolean {
        Log.i("AppStorePlugin", "onLogin")
        AppstoreRealmUtils.instance.reinit(application)
        return true
    }

    /**
     * Suspends until the detail request calls back. On success it yields an AppDetailInfo, or null
     * when the response has no appDetail. On failure it resumes with an Exception carrying the
     * message, which may be null.
     */
    suspend fun getAppDetail(id: String?): AppDetailInfo? {
        return suspendCoroutine { cont ->
            try {
                AppstoreContext.instance.getAppDetails(application, id, object : IAppstoreRequest {
                    override fun onSuccess(res: JSONObject?) {
                        val jsonObject = res?.opt("appDetail");
                        var result = jsonObject?.let {
                            // The value is cast to a Gson JsonObject, which is what
                            // SealAppstoreCallBack.getAppDetails stores under "appDetail"; any
                            // other type throws ClassCastException inside onSuccess, outside the
                            // try block below. A missing name becomes an empty string, a missing
                            // icon stays null.
                            val appName = (jsonObject as JsonObject).get("name")?.asString ?: ""
                            val appIcon = jsonObject.get("icon")?.asString
                            AppDetailInfo(appName, appIcon)
                        }
                        cont.resume(result)
                    }

                    override fun onFail(msg: String?) {
                        cont.resumeWithException(Exception(msg))
                    }
                })
            } catch (ex: Exception) {
                cont.resumeWithException(ex)
            } catch (e: Error) {
                cont.resumeWithException(e)
            }
        }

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

    /**
     * Runs when app config is ready, later than onApplicationCreate; AppstoreContext is
     * initialised here with a SealAppstoreCallBack bound to the application.
     */
    override fun onAppConfigInited(application: Application) {
        AppstoreContext.init(application, SealAppstoreCallBack(application));
        super.onAppConfigInited(application);
    }

    /**
     * Fetches the app's detail on the main dispatcher and then opens the detail screen. A null
     * appId is looked up as an empty string but passed to the activity as null. The context must
     * be an Activity, otherwise the cast throws inside the GlobalScope coroutine.
     */
    fun startAppDetailActivity(context: Context, appId: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            val app = ApplicationRepository(context as Activity).getDetail(appId?:"")
            AppstoreAppDetail.startActivity(context, appId, app)
        }
    }
}
