/*
 * Implements the splash operations by delegating to app-wide helpers. After permission handling,
 * onAfterEnsurePermission either calls doNext directly or first asks the update provider to check
 * for a new version. A missing provider, a thrown exception, or the now-version, cancel, error and
 * optional-download outcomes continue into doNext. doNext picks between the welcome flow and the
 * loading flow using the isFirstLaunch flag in the app_info preferences and an upgrade check. The
 * remaining methods forward to network requests, config loading, and launch or dex helpers.
 */
package com.talrira.feature.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.appupdate.IAppUpdateProvider;
import com.talrira.business.splash.Splash;
import com.talrira.business.welcome.IWelcomeProvider;
import com.talrira.common.ICommonCallback;
import com.talrira.cycle.IActivityCycle;
import com.talrira.dexload.DexLoadUtil;
import com.talrira.dexload.LunchModeHelper;
import com.talrira.feature.appupdate.CheckCallBack;
import com.talrira.feature.faceId.FaceIDExport;
import com.talrira.feature.loading.LoadingContext;
import com.talrira.feature.personal.api.UserDetailResponse2;
import com.talrira.im.MyApplication2;
import com.talrira.im.api.UserAgent;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.callback.AppConfigCallBack;
import com.talrira.im.utils.AppConfigUtils;
import com.talrira.im.utils.AppUtils;
import com.talrira.im.utils.JSONUtils;
import com.talrira.im.utils.UserInfoManager;
import com.talrira.util.UserInfoHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public final class SealSplashContext implements ISplashContext {

    /**
     * Used by the refreshUserInfo callback as the context for converting the server response.
     */
    private final Application application;

    public SealSplashContext(Application application) {
        this.application = application;
    }

    @Override
    public boolean isDebug(){
        return AppUtils.DEBUG;
    }

    @Override
    public List<IActivityCycle> getActivityCycles() {
        // Returns a new empty list on each call, so callers receive no activity cycles.
        return new ArrayList();
    }

    @Override
    public void onAfterEnsurePermission(final Activity atv, final boolean isLoading, boolean dueToEnsurePerm) {
        // When the flag is false, the version check is skipped and doNext runs with
        // dueToEnsurePerm set to true. When the flag is true, the two-argument overload checks for
        // updates first and then calls doNext with false.
        if(!dueToEnsurePerm){
            doNext(atv, isLoading, true);
        }else{
            onAfterEnsurePermission(atv, isLoading);
        }
    }

    public void onAfterEnsurePermission(final Activity atv, final boolean isLoading) {
        try {
            // A missing provider or any exception from the check still leads to doNext, so startup
            // continues when the check cannot run.
            final IAppUpdateProvider appUpdateProvider = BusinessContext.Companion.getAppUpdate();

            if (appUpdateProvider != null) {
                appUpdateProvider.checkUpdate(atv, false, new CheckCallBack() {
                    // This outcome makes no call to doNext.
                    @Override
                    public void onNewVersion() {

                    }

                    @Override
                    public void onNowVersion() {
                        doNext(atv, isLoading, false);
                    }

                    @Override
                    public void onCancel() {
                        doNext(atv, isLoading, false);
                    }

                    // On any download the application is first told that it may not disconnect its
                    // VPN. Startup then continues only for an optional download when the
                    // appWidgetBack2Source build flag is off; otherwise the activity is finished.
                    @Override
                    public void onDownLoad(boolean isForcely) {
                        ((MyApplication2) atv.getApplication()).setCanDisconnectVpn(false);

                        boolean appWidgetBack2Source = BuildConfigUtil.INSTANCE.getBoolean("appWidgetBack2Source");
                        if(!isForcely && !appWidgetBack2Source){
                            doNext(atv, isLoading, false);
                        }
                        else{
                            atv.finish();
                        }
                    }

                    @Override
                    public void onError() {
                        doNext(atv, isLoading, false);
                    }
                });
            } else {
                doNext(atv, isLoading, false);
            }
        } catch (Exception e) {
            doNext(atv, isLoading, false);
            e.printStackTrace();
        }

    }

    /**
     * A first launch, or an upgrade while welcomeWhenUpgrade is set, goes to the welcome screen
     * when useWelcome allows it. Every other case goes to the loading flow, where isLoading false
     * calls doEnter and true calls toLoading. Example: a returning user on the same version with
     * isLoading false goes straight to doEnter.
     */
    public void doNext(Activity atv, boolean isLoading, boolean dueToEnsurePerm) {
        SharedPreferences preferences = atv.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        if (preferences.getBoolean("isFirstLaunch", true) ||
                (BuildConfigUtil.INSTANCE.getBoolean("welcomeWhenUpgrade") && AppUtils.isUpgrade())
                ) {
            if (AppUtils.useWelcome())//start welcome activity
            {
                final IWelcomeProvider welcomeProvider = BusinessContext.Companion.getWelcome();
                if (welcomeProvider != null) {
                    welcomeProvider.start(atv, false, false, dueToEnsurePerm);
                }
                // The activity is finished even when no welcome provider exists.
                atv.finish();
            } else {
                if (!isLoading) {
                    LoadingContext.instance.doEnter(atv, dueToEnsurePerm);
                    return;
                } else {
                    LoadingContext.instance.toLoading(atv);
                }
            }
        } else {
            if (!isLoading) {
                LoadingContext.instance.doEnter(atv, dueToEnsurePerm);
                return;
            } else {
                LoadingContext.instance.toLoading(atv);
            }
        }

        //record or update version satus
        if (AppUtils.isUpgrade()) {
            AppUtils.recordVersion();
        }

    }


    @Override
    public void onCreate(Activity atv) {
        // When the build requires a re-login after an upgrade, the user is logged out before the
        // splash continues. A logout failure is only printed.
        if (AppUtils.reloginWhenUpgrade() && AppUtils.isUpgrade())//需要处理登录跳转逻辑
        {
            try {
                AppUtils.logout(atv);//退出
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<String> getEnsurePermissions() {
        // Starts from the permissions Splash requires, then adds phone state and both external
        // storage permissions unless their build flags turn them off. Both flags default to true.
        // Entries that repeat ones in the base list are not removed.
        ArrayList<String> allPermissions = new ArrayList<String>(0);
        allPermissions.addAll(Splash.INSTANCE.getEnsurePermissions());
        boolean usePhoneStatePermForcely = BuildConfigUtil.INSTANCE.getBoolean("usePhoneStatePermForcely", true);
        if (usePhoneStatePermForcely) {
            allPermissions.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        boolean useExtStoragePermForcely = BuildConfigUtil.INSTANCE.getBoolean("useExtStoragePermForcely", true);
        if (useExtStoragePermForcely) {
            allPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            allPermissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return allPermissions;
    }

    @Override
    public void refreshUserInfo() {

        // Posts an empty JSON body to the user info endpoint. The Emp-Info header carries a
        // UserAgent serialized to JSON, built from the token info's user token and did values.
        PostRequest request = OkGo.post(AppUtils.getApiUrl("i/user/userInfo", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(
                        new UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                        .upJson("");
        request.execute(new BaseModelCallback2<UserDetailResponse2>(UserDetailResponse2.class) {
            @Override
            public void onSuccess(UserDetailResponse2 userDetailResponse2, Call call, Response response) {
                super.onSuccess(userDetailResponse2, call, response);
                try {
                    // A conversion or save failure is only printed, and moduleSecInit still runs
                    // afterwards.
                    UserInfoManager.INSTANCE.saveCurrentUserInfo(UserInfoHelper.convertUserInfo(userDetailResponse2.getData(),application));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FaceIDExport.Companion.moduleSecInit();
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(UserDetailResponse2 o, Exception e) {
                super.onAfter(o, e);
            }

        });
    }

    @Override
    public void updateAppConfig(Context context, ICommonCallback commonCallback) {
        AppConfigUtils.getAppConfig(context, new AppConfigCallBack() {
            @Override
            public void onSuccess(String msg)
            {
                // The caller's callback may be null, in which case the config result is dropped.
                if(null!=commonCallback){
                    commonCallback.onSuccess(msg);
                }
            }
            @Override
            public void onError(String errorMsg) {
                if(null!=commonCallback){
                    commonCallback.onError(errorMsg);
                }
            }
        });
    }

    @Override
    public boolean getIsAppFirstOpen(){
        return LunchModeHelper.getInstance().isFirstOpen();
    }

    @Override
    public boolean getIfNeedDexPreload(WeakReference<Context> weakReference) {
        // Both dex preload methods delegate to DexLoadUtil with the weak context reference they
        // are given.
        return DexLoadUtil.getInstance().getIfNeedDexPreLoad(weakReference);
    }

    @Override
    public void setIfNeedDexPreload(WeakReference<Context> weakReference, boolean ifNeedDexPreLoad) {
        DexLoadUtil.getInstance().setIfNeedDexPreLoad(weakReference,false);
    }

    @Override
    public void onFirstLaunch(Activity atv){

    }
}
