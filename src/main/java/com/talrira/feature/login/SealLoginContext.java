/*
 * Supplies the login screens with an ILoginContext whose answers mostly come from static AppUtils
 * state (current user, token info, branding flags) and whose network actions post JSON through
 * OkGo to URLs that AppUtils.getApiUrl builds with J_ECODE. Requests answer asynchronously: a
 * response the server marks as failed goes to the callback's onError, anything else parsed goes to
 * onSuccess. A transport failure shows a generic error toast in sendCode and postString;
 * registerDevice only reports it to the callback, and uploadLocation ignores it. onPreLogin
 * registers the device and, once that succeeds, clears the isFirstLaunch flag in the app_info
 * preferences. Subclasses supply gotoMainActivity, which stays abstract here.
 */
package com.talrira.feature.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talrira.business.BusinessContext;
import com.talrira.business.location.LocationCallback;
import com.talrira.business.location.LocationData;
import com.talrira.common.ICallback;
import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.common.preference.provider.UserIdProvider;
import com.talrira.config.ConfigFeature;
import com.talrira.feature.login.api.LoginData;
import com.talrira.feature.personal.ui.EnterpriseConfigurationActivity;
import com.talrira.feature.personal.ui.FindBackPasswordActivity;
import com.talrira.feature.personal.ui.SecondCheckActivity;
import com.talrira.feature.webview.WebViewManager;
import com.talrira.im.api.UserAgent;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.event.EventManager;
import com.talrira.im.utils.AppConfigUtils;
import com.talrira.im.utils.AppUtils;
import com.talrira.im.utils.EnvironmentUtils;
import com.talrira.im.utils.JSONUtils;
import com.talrira.theme.ThemeM;
import com.talrira.util.DeviceHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class SealLoginContext implements ILoginContext {
    /**
     * Read only by getDeviceId, which uses it as the context for the device ID.
     */
    public final Application application;

    @Deprecated
    public SealLoginContext(Application application) {
        this.application = application;
    }

    @Override
    public UserAppPreferenceHelper getUserAppPreferenceHelper() {
        return new UserAppPreferenceHelper(new UserIdProvider() {
            @Override
            public String getUserId() {
                return AppUtils.getUser().getUserId();
            }
        });
    }

    @Override
    public String getCurrentUserId() {
        return AppUtils.getUser().getUserId();
    }

    @Override
    public String getCurrentUserName() {
        return AppUtils.getUser().getUserName();
    }

    @Override
    public String getCurrentUserPassword() {
        return AppUtils.getUser().getPassword();
    }

    @Override
    public String getMobile() {
        return AppUtils.getUser().getMobile();
    }

    @Override
    public void onLogin(Activity context, LoginData loginResponse, final ILoginCallback loginCallback) {
        getUserAppPreferenceHelper().putBoolean("isJustLogout", false);
        EventBus.getDefault().post(new EventManager.OnLoginSucceed());
        loginCallback.onSuccess();
    }

    @Override
    public void onSecondCheck(Activity loginActivity, LoginData data, final ISecondCheckCallback iSecondCheckCallback) {
        // A null, empty or whitespace-only number, e.g. "  ", cannot start the second check: a
        // short toast says the account has no phone number set and onError fires at once.
        if (data.getUser().getMobile() == null || data.getUser().getMobile().trim().isEmpty()) {
            Toast.makeText(loginActivity.getBaseContext(), "本账户没有设置手机号", Toast.LENGTH_SHORT).show();
            iSecondCheckCallback.onError();
        } else {
            // Adapts the personal-feature callback type to this module's ISecondCheckCallback,
            // passing success and failure straight through.
            SecondCheckActivity.Companion.startChangePasswordActivity(loginActivity, data.getUser().getMobile(), new com.talrira.feature.personal.callback.ISecondCheckCallback() {
                @Override
                public void onSuccess() {
                    iSecondCheckCallback.onSuccess();
                }

                @Override
                public void onError() {
                    iSecondCheckCallback.onError();
                }
            });
        }
    }

    @Override
    public void setThemeStyle(View view) {
        ThemeM.setThemeStyle(view);
    }

    @Override
    public boolean has_start() {
        return AppUtils.isHas_start();
    }

    @Override
    public void setHas_start() {
        AppUtils.setHas_start();
    }

    @Override
    public boolean loginAppNameIsCustomImg() {
        return AppUtils.loginAppNameIsCustomImg();
    }


    @Override
    public String getDid() {
        return AppUtils.getTokenInfo().getDid();
    }

    @Override
    public String getCurrentUserToken() {
        return AppUtils.getTokenInfo().getUserToken();
    }

    @Override
    public String getApiUrl(String url) {
        // Passes null as the code, unlike the request methods below, which pass J_ECODE.
        return AppUtils.getApiUrl(url, null);
    }

    @Override
    public String getECODE() {
        return AppUtils.J_ECODE;
    }

    @Override
    public boolean isLogin() {
        return AppUtils.isLogged();
    }

    @Override
    public boolean isUseTheme() {
        return AppUtils.useTheme();
    }

    @Override
    public boolean loginBackgroundIsFull() {
        return AppUtils.loginBackgroundIsFull();
    }

    @Override
    public boolean loginFontStyleIsDark() {
        return AppUtils.loginFontStyleIsDark();
    }

    @Override
    public String loginButtonColor() {
        return AppUtils.loginButtonColor();
    }

    public String getCurrentUserIcon() {
        return AppUtils.getUser().getEmpLivingPhoto();
    }

    public class LoginResponse2 extends BaseResponse2<LoginData> {

    }

    @Override
    public void sendCode(final String url, String pa, final ICallback callback) {
        PostRequest pr = OkGo.post(AppUtils.getApiUrl(url, AppUtils.J_ECODE)).upJson(pa);
        pr.execute(new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResponse2 loginResponse2, Call call, Response response) {
                super.onSuccess(loginResponse2, call, response);
                // A true result here routes the request to onError without data, so the callback
                // receives exactly one of onSuccess or onError.
                if (AppUtils.showApiSucceedErrorToast(loginResponse2)) {
                    callback.onError();
                    return;
                }
                callback.onSuccess(loginResponse2.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Covers transport and parsing failures: a generic error toast, then onError with
                // no argument.
                AppUtils.showApiErrorToast();
                callback.onError();
            }

            @Override
            public void onAfter(BaseResponse2 loginResponse2, Exception e) {
                super.onAfter(loginResponse2, e);
            }
        });
    }

    @Override
    public void postString(final String url, String pa, final ICallback<BaseResponse2<String>> callback) {
        PostRequest pr = OkGo.post(AppUtils.getApiUrl(url, AppUtils.J_ECODE)).upJson(pa);
        // Casting the raw class to Type lets it be passed to the callback for the parameterised
        // BaseResponse2<String>.
        pr.execute(new BaseModelCallback2<BaseResponse2<String>>((Type) BaseResponse2.class) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResponse2<String> loginResponse2, Call call, Response response) {
                super.onSuccess(loginResponse2, call, response);
                // Only for URLs containing this marker, failures go to onError(String) carrying
                // the server message, or null when nothing was parsed, instead of the check below;
                // every other URL goes straight to that check.
                if (url.contains("a·e")) {
                    // 无响应、403 或 data 为空时，把服务端消息交给回调
                    if (loginResponse2 == null || 403 == loginResponse2.getCode() || loginResponse2.getData() == null) {
                        callback.onError(loginResponse2 == null ? null : loginResponse2.getMsg());
                        return;
                    }
                }

                if (AppUtils.showApiSucceedErrorToast(loginResponse2)) {
                    callback.onError();
                    return;
                }
                callback.onSuccess(loginResponse2);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AppUtils.showApiErrorToast();
                callback.onError();
            }

            @Override
            public void onAfter(BaseResponse2<String> loginResponse2, Exception e) {
                super.onAfter(loginResponse2, e);
            }
        });
    }


    @Override
    public String getDeviceId() {
        return DeviceHelper.getDeviceID(application);
    }

    @Override
    public String getLoginSubTitle() {
        return AppUtils.loginSubTitle();
    }

    @Override
    public int getLoginTextColor() {
        // Color.parseColor throws IllegalArgumentException when the configured text is not a
        // colour string such as "#FFFFFF".
        return Color.parseColor(AppUtils.loginButtonTextColor());
    }

    public int getThemeColor() {
        return ThemeM.getThemeColor();
    }

    public void initBasicAppInfo(Activity loginActivity) {
    }

    @Override
    public void onPreLogin(final Activity activity) {
        // Passing ConfigData.class makes registerDevice convert the response data into a
        // ConfigData before calling onSuccess.
        registerDevice(activity, new ICallback<ConfigFeature.ConfigData>(ConfigFeature.ConfigData.class) {
            @Override
            public void onSuccess(ConfigFeature.ConfigData cd) {
                SharedPreferences pref = activity.getSharedPreferences("app_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean("isFirstLaunch", false);
                edit.commit();
            }
        });
    }

    @Override
    public void onModuleStart(Context context) {

    }

    @Override
    public void getLocation(Activity loginActivity, LocationCallback callback) {
        // Without a registered location provider the call does nothing and callback is never
        // invoked.
        if (BusinessContext.Companion.getMLocationProvider() != null) {
            BusinessContext.Companion.getMLocationProvider().getLocation(loginActivity, callback);
        }
    }

    @Override
    public void releaseLocationRef() {
        // Same guard as getLocation: with no provider there is nothing to release.
        if (BusinessContext.Companion.getMLocationProvider() != null) {
            BusinessContext.Companion.getMLocationProvider().release();
        }
    }

    @Override
    public void gotoFindBackPasswordActivity(Activity loginActivity) {
        FindBackPasswordActivity.Companion.startForgetPasswordActivity(loginActivity);
    }

    @Override
    public void gotoFindBackPasswordH5(Activity loginActivity, String fpUrl, String fpTitle) {
        WebViewManager.Companion.openWebView(loginActivity, fpUrl, fpTitle);
    }

    @Override
    public void gotoEnterpriseConfiguration(Activity loginActivity) {
        EnterpriseConfigurationActivity.start(loginActivity);
    }

    @Override
    public abstract void gotoMainActivity(Activity loginActivity);

    private void registerDevice(final Context context, final ICallback callback) {
        registerDevice(context, null, callback);
    }


    /**
     * Builds a JSON body describing the device, posts it to the device-register endpoint with the
     * current token in the Emp-Info header, and reports the outcome only through callback.
     */
    public static void registerDevice(final Context context, HashMap<String, String> ps, final ICallback callback) {
        Log.i("SealLoginContext", "registerDevice");
        JSONObject jo = new JSONObject();

        // A JSONException is only printed; the request is still sent with whatever keys were put
        // before the failure.
        try {
            jo.put("deviceId", DeviceHelper.getDeviceID(context));
            // Brand and model are joined with one space, e.g. brand "X" and model "Y" give "X Y".
            jo.put("productName", EnvironmentUtils.Companion.getBrand() + " " + EnvironmentUtils.Companion.getModelName());
            jo.put("modelName", EnvironmentUtils.Companion.getDeviceName());
            jo.put("osName", EnvironmentUtils.Companion.getOSName());
            jo.put("osVersion", EnvironmentUtils.Companion.getOSVersion());
            jo.put("imeiAndMeid", EnvironmentUtils.Companion.getImeiAndMeid(context));
            jo.put("pixels", EnvironmentUtils.Companion.getDisplayMetrics(context));

            // Extra fields are put after the collected ones, so a key in ps such as "osName"
            // replaces the collected value.
            if (ps != null) {
                for (Map.Entry<String, String> entry : ps.entrySet()) {
                    jo.put(entry.getKey(), entry.getValue());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Emp-Info carries the user token and did from AppUtils.getTokenInfo, serialised to JSON
        // through UserAgent.
        PostRequest pr1 = OkGo.post(AppUtils.getApiUrl("am/device/register", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .upJson(jo.toString());


        pr1.execute(new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {

            @Override
            public void onSuccess(BaseResponse2 loginResponse2, Call call, Response response) {
                super.onSuccess(loginResponse2, call, response);
                // As in sendCode, a response the server marks as failed is turned into onError; the
                // data is handed on in the form the caller's model class names (text for String).
                if (AppUtils.showApiSucceedErrorToast(loginResponse2)) {
                    callback.onError();
                    return;
                }
                Object data = loginResponse2.getData();
                Class model = callback.getModelClass();
                // The data goes through a JSON round trip: with model ConfigData.class it is
                // serialised and parsed back as a ConfigData. With no model class or null data,
                // the object is passed on unchanged.
                callback.onSuccess(model == null || data == null ? data : model == String.class ? JSONUtils.toJsonString(data) : JSONUtils.fromJsonString(JSONUtils.toJsonString(data), model));
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // No toast is shown here, unlike sendCode; the caller alone decides how to report
                // the failure.
                callback.onError();
            }

            @Override
            public void onAfter(BaseResponse2 loginResponse2, Exception e) {
                super.onAfter(loginResponse2, e);

            }
        });

    }

    @Override
    public void uploadLocation(Context context, LocationData locationData, String locationUid) {

        JSONObject jo = new JSONObject();

        try {
            jo.put("location_uuid", locationUid);
            jo.put("longitude", locationData.getLongitude());
            jo.put("latitude", locationData.getLatitude());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest pr1 = OkGo.post(AppUtils.getApiUrl("i/user/setLoginLocation", AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .upJson(jo.toString());


        pr1.execute(new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {

            @Override
            public void onSuccess(BaseResponse2 loginResponse2, Call call, Response response) {
                super.onSuccess(loginResponse2, call, response);

                Log.d("location", response.toString());
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

            }

            @Override
            public void onAfter(BaseResponse2 loginResponse2, Exception e) {
                super.onAfter(loginResponse2, e);

            }
        });

    }

    @Override
    public Object getConfig(Context context) {
        return AppConfigUtils.getAppConfigInfo(context);
    }

    @Override
    public String getOLDCODE() {
        return "feige";
    }
}
