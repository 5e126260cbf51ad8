/*
 * Holds process-wide static references that init sets once: the Application, the host-supplied
 * IContactContext and the UserIdProvider. init also sets up the toast, preference and app helpers
 * and registers the call bridge with CallBridgeManager. The create methods build per-user objects
 * from these fields, so init must run before any of them.
 */
package com.mivinia.call;

import android.app.Application;

import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.common.preference.provider.UserIdProvider;
import com.talrira.im.api.UserAgent;
import com.mivinia.call.api.APIUtils2;
import com.mivinia.call.bridge.AppUtils;
import com.mivinia.call.bridge.CallBridgeManager;
import com.mivinia.call.bridge.ICallBridge;
import com.mivinia.call.realm.RealmManager;
import com.mivinia.call.util.PreferenceUtil;
import com.mivinia.call.util.ToastUtils;

import java.lang.ref.WeakReference;

public class ContactContext {

    public static IContactContext instance;
    public static Application application;
    public static UserIdProvider userIdProvider;

    public static void init(Application app, ICallBridge bridge,IContactContext aInstance,UserIdProvider userIdProvider) {
        application = app;
        // The toast helper is given only a weak reference to the application.
        ToastUtils.init(new WeakReference<>(application));
        instance = aInstance;
        PreferenceUtil.init(app);
        AppUtils.init(app);
        CallBridgeManager.getInstance().init(bridge);
        ContactContext.userIdProvider = userIdProvider;
    }

    public static void changeUser() {
        RealmManager.getInstance().changeUser();
    }

    public static APIUtils2 createApiUtils2() {
        // Asks the provider for the user id on every call, so each new APIUtils2 gets the id
        // current at that moment.
        return new APIUtils2(application, userIdProvider.getUserId(), createUserAppPreferenceHelper());
    }

    public static UserAppPreferenceHelper createUserAppPreferenceHelper() {
        return new UserAppPreferenceHelper(userIdProvider);
    }

    public static UserAgent createUserAgent() {
        return new UserAgent(AppUtils.getUserToken(), AppUtils.getDid());
    }

}
