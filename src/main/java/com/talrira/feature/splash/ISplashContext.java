/*
 * Declares the operations a splash flow hands off to the app. These cover the permissions to
 * request and what happens once permission handling ends. They also cover refreshing user info and
 * app config, first-launch and first-open checks, and a dex preload flag read and written through
 * a weak context reference. SealSplashContext is the implementation shown here.
 */
package com.talrira.feature.splash;

import android.app.Activity;
import android.content.Context;

import com.talrira.common.ICommonCallback;
import com.talrira.cycle.IActivityCycle;

import java.lang.ref.WeakReference;
import java.util.List;

public interface ISplashContext {

    boolean isDebug();

    List<IActivityCycle> getActivityCycles();

    void onAfterEnsurePermission(Activity atv, boolean isLoading);

    //implement onAfterEnsurePermission(atv, isLoading) and flag(checkVersionUpdate) deciding if check version update
    void onAfterEnsurePermission(Activity atv, boolean isLoading, boolean checkVersionUpdate);

    void onCreate(Activity atv);

    List<String> getEnsurePermissions();

    void refreshUserInfo();

    void updateAppConfig(Context context, ICommonCallback callback);

    boolean getIsAppFirstOpen();

    boolean getIfNeedDexPreload(WeakReference<Context> weakReference);

    void setIfNeedDexPreload(WeakReference<Context> weakReference, boolean ifNeedDexPreLoad);

    void onFirstLaunch(Activity atv);

}
