/*
 * Holds app-wide configuration and session state in static fields and methods. init must run
 * first: it keeps the Application and a BuildConfig class, reads string settings from that class
 * by reflection, then calls Enterinit, which lets a stored enterprise config override the API host
 * and ecode. Token, user and enterprise config are cached in static fields, persisted as JSON
 * through AppPreferenceHelper, and loaded lazily on first read. URL builders, login state, logout
 * and the feature-flag getters all read these shared values, and the reflective getters fall back
 * to a default when a BuildConfig field is absent.
 */
package com.talrira.im.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.api.ApiUtils;
import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;
import com.talrira.business.im.IIMProvider;
import com.talrira.business.user.IUserProvider;
import com.talrira.common.preference.AppPreferenceHelper;
import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.common.preference.provider.UserIdProvider;
import com.talrira.feature.personal.api.EnterConfig;
import com.talrira.feature.userinfo.model.User;
import com.talrira.im.R;
import com.talrira.im.api.UserAgent;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.api.base.BaseResponsei3;
import com.talrira.im.api.model.UserInfo;
import com.talrira.im.event.EventManager;
import com.talrira.im.model.TokenInfo;
import com.talrira.util.DeviceHelper;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

@Deprecated
public class AppUtils {
    /**
     * Set by init from BuildConfig, then possibly replaced in Enterinit by the stored enterprise
     * host; getApiUrl puts it in front of relative paths.
     */
    public static String BASE_API_URL;
    public static String BASE_SOCKET_URL;
    public static String BASE_H5_URL;
    /**
     * Used by makeApiUrl as the path segment between the base URL and the API path; like
     * BASE_API_URL, it can be replaced by the stored enterprise ecode.
     */
    @Deprecated
    public static String J_ECODE;

    public static boolean DEBUG;
    /**
     * Created in init; showApiErrorToast dereferences it, so that method needs init to have run.
     */
    private static ApiUtils utils;
    public static String RONG_NAV;
    private static String RONG_IMAGE;
    /**
     * Both start null and are only assigned in init, where each takes RONG_IMAGE while it is still
     * empty.
     */
    private static String RONG_IMAGE_Sa;
    private static String RONG_IMAGE_Sg;
    public static String MDM_HOST;
    public static String workTab_title;
    public static String moreTab_title;
    public static String newsTab_title;
    /**
     * Kept by init and used by logout to clear cookies.
     */
    @Deprecated
    public static Application application;
    /**
     * In-memory caches for the persisted token, user and enterprise config; null means the next
     * read reloads the value from preferences.
     */
    private static TokenInfo mTokenInfo;
    private static User mUser;
    private static EnterConfig mEnter;
    private static String mOldVersion;
    /**
     * The BuildConfig class given to init. Every reflective getter reads public static fields from
     * it. Before init it is null, so those getters hit their catch and return the default.
     */
    private static Class buildConfigClass;

    /**
     * Must run before the other members. Each string setting is read from clz by reflection and
     * trimmed, and a missing field becomes an empty string. Enterinit runs last, so the stored
     * enterprise config takes priority over the BuildConfig values.
     */
    public static void init(Application application, Class<?> clz) {
        utils = new ApiUtils(application);
        AppUtils.application = application;
        buildConfigClass = clz;
        BASE_API_URL = getString("BASE_API_URL", "").trim();
        BASE_H5_URL = getString("BASE_H5_URL", "").trim();
        J_ECODE = getString("J_ECODE", "").trim();
        RONG_NAV = getString("RONG_NAV", "").trim();
        RONG_IMAGE = getString("RONG_IMAGE", "").trim();
        MDM_HOST = getString("MDM_HOST", "").trim();
        BASE_SOCKET_URL = getString("BASE_SOCKET_URL", "").trim();
        try {
            // DEBUG is read directly as a boolean because getBoolean casts the field value to
            // String, and a boolean-typed field would make that cast throw and return the default.
            // The fallback covers a class without a usable boolean DEBUG field.
            DEBUG = buildConfigClass.getField("DEBUG").getBoolean(null);
        } catch (Exception e) {
            DEBUG = getBoolean("DEBUG");
        }
        workTab_title = getString("workTab_title", "").trim();
        moreTab_title = getString("moreTab_title", "").trim();
        newsTab_title = getString("newsTab_title", "").trim();
        // On the first call both fields are still null, so both take RONG_IMAGE; a later init
        // leaves any non-empty value unchanged.
        if (TextUtils.isEmpty(RONG_IMAGE_Sg)) {
            RONG_IMAGE_Sg = RONG_IMAGE;
        }
        if (TextUtils.isEmpty(RONG_IMAGE_Sa)) {
            RONG_IMAGE_Sa = RONG_IMAGE;
        }
        LogUtils.i("BASE_API_URL=" + BASE_API_URL);
        Enterinit();
    }

    @Deprecated
    public static void Enterinit() {
        BASE_API_URL = BuildConfigUtil.INSTANCE.getString("BASE_API_URL", "").trim();
        J_ECODE = BuildConfigUtil.INSTANCE.getString("J_ECODE", "").trim();
        EnterConfig enterConfig = getEnterConfig();
        if (enterConfig.getHost() != null && !enterConfig.getHost().isEmpty()) {
            BASE_API_URL = enterConfig.getHost();
        }
        if (enterConfig.getEcode() != null && !enterConfig.getEcode().isEmpty()) {
            J_ECODE = enterConfig.getEcode();
        }
    }

    /**
     * Uses the app path from the stored token; when no token is stored, getTokenInfo supplies an
     * empty TokenInfo.
     */
    public static String getApiUrl(String api) {
        return getApiUrl(api, getTokenInfo().getAppPath());
    }

    public static String getApiUrl(String url, String appPath) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else {
            if (TextUtils.isEmpty(appPath)) {
                return BASE_API_URL + url;
            } else {
                return BASE_API_URL + appPath + "/" + url;
            }
        }
    }

    /**
     * Same as getApiUrl, but uses J_ECODE as the path segment instead of the token's app path.
     */
    public static String makeApiUrl(String api) {
        return getApiUrl(api, J_ECODE);
    }

    /**
     * Serializes the user token and the device id stored in the token into the JSON UserAgent
     * string.
     */
    public static String makeAppAgentInfo() {
        return JSONUtils.toJsonString(new UserAgent(getTokenInfo().getUserToken(), getTokenInfo().getDid()));
    }

    /**
     * Same as the method above, but takes the device id from DeviceHelper for the given context
     * instead of from the token.
     */
    public static String makeAppAgentInfo(Context context) {
        return JSONUtils.toJsonString(new UserAgent(getTokenInfo().getUserToken(), DeviceHelper.getDeviceID(context)));
    }

    /**
     * Null is ignored, so this cannot clear the token; logout saves an empty TokenInfo instead.
     * The JSON is written under "token_info", which getTokenInfo reads back.
     */
    public static void saveTokenInfo(TokenInfo info) {
        if (null != info) {
            mTokenInfo = info;
            new AppPreferenceHelper().putString("token_info", JSONUtils.toJsonString(info));
        }
    }

    /**
     * Loads from preferences only while the cache is null. It never returns null: when nothing is
     * stored it returns a new empty TokenInfo that is not cached, so changes made to it are lost
     * unless passed to saveTokenInfo.
     */
    public static TokenInfo getTokenInfo() {
        if (null == mTokenInfo) {
            String json = getAppPreferenceHelper().getString("token_info", null);
            if (!TextUtils.isEmpty(json)) {
                mTokenInfo = JSONUtils.fromJsonString(json, TokenInfo.class);
            }
        }
        return null == mTokenInfo ? new TokenInfo() : mTokenInfo;
    }

    public static void saveUser(User user) {
        if (null != user) {
            mUser = user;
            new AppPreferenceHelper().putString("user_info", JSONUtils.toJsonString(user));
        }
    }

    /**
     * Follows the same lazy-load rule as getTokenInfo, under "user_info"; the empty User returned
     * when nothing is stored is not cached.
     */
    @Deprecated
    public static User getUser() {
        if (null == mUser) {
            String json = getAppPreferenceHelper().getString("user_info", null);
            if (!TextUtils.isEmpty(json)) {
                mUser = JSONUtils.fromJsonString(json, User.class);
            }
        }
        return null == mUser ? new User() : mUser;
    }

    @Deprecated
    public static void saveEnterConfig(EnterConfig enterConfig) {
        if (null != enterConfig) {
            mEnter = enterConfig;
            new AppPreferenceHelper().putString("enter_config", JSONUtils.toJsonString(enterConfig));
        }
    }

    /**
     * Lazy-loads the "enter_config" JSON in the same way as getTokenInfo; Enterinit relies on it
     * returning a non-null object.
     */
    public static EnterConfig getEnterConfig() {
        if (null == mEnter) {
            String json = getAppPreferenceHelper().getString("enter_config", null);
            if (!TextUtils.isEmpty(json)) {
                mEnter = JSONUtils.fromJsonString(json, EnterConfig.class);
            }
        }
        return null == mEnter ? new EnterConfig() : mEnter;
    }

    /**
     * Persistent flag read by isHas_start; no member of this class sets it back to false.
     */
    public static void setHas_start() {
        new AppPreferenceHelper().putBoolean("has_start", true);
    }

    public static boolean isHas_start() {
        return getAppPreferenceHelper().getBoolean("has_start", false);
    }

    /**
     * Logged in only when both the user id and the user token are non-empty. logout keeps the user
     * id but empties the token, which makes this return false.
     */
    public static boolean isLogged() {
        if (!TextUtils.isEmpty(getUser().getUserId())) {
            return !TextUtils.isEmpty(getTokenInfo().getUserToken());
        }
        return false;
    }

    /**
     * Precondition: UserInfoManager must hold a current user info, because its fields are read
     * below without a null check.
     */
    public static void logout(Context context) {
        // Read before saveCurrentUserInfo(null) clears it, so the user provider can still be told
        // who logged out.
        final UserInfo currentUserInfo = UserInfoManager.INSTANCE.getCurrentUserInfo();
        mUser = null;
        UserInfoManager.INSTANCE.saveCurrentUserInfo(null);
        mTokenInfo = null;
        // The cache was just cleared, so getUser reloads the saved user from preferences. Only the
        // password is blanked; the rest of the record, including the user id, is kept.
        User user = getUser();
        user.setPassword("");
        saveUser(user);
        // An empty TokenInfo is saved because saveTokenInfo ignores null; this blanks the stored
        // token, so isLogged returns false.
        saveTokenInfo(new TokenInfo());
        // Uses the Application kept by init, not the context passed in.
        clearCookies(application);

        IUserProvider userProvider = BusinessContext.Companion.getUser();
        com.talrira.business.user.UserInfo loggedOutUser;
        // A null id becomes an empty string; the other fields are passed through as they are.
        loggedOutUser = new com.talrira.business.user.UserInfo(currentUserInfo.getId() != null ? currentUserInfo.getId() : "",
                currentUserInfo.getImid(),
                currentUserInfo.getName(),
                currentUserInfo.getIcon(),
                currentUserInfo.getCellPhone(),
                currentUserInfo.getDeptId()
        );
        userProvider.onLogout(context, loggedOutUser);
    }

    /**
     * Runs a full logout, then the kickedOfflineToLoginAgain build flag picks what follows. When
     * it is true, two per-user flags are set, keyed by the user id that logout left in the saved
     * user. Otherwise "current_user_info" is removed from the app-wide preferences.
     */
    public static void kickedOfflineByOtherClient(Context context) {
        logout(context);
        if (getBoolean("kickedOfflineToLoginAgain", false)) {
            AppUtils.getUserAppPreferenceHelper().putBoolean("isJustLogout", true);
            AppUtils.getUserAppPreferenceHelper().putBoolean("isKickedOffline", true);

        } else {
            AppUtils.getAppPreferenceHelper().remove("current_user_info");
        }
    }

    /**
     * Returns a new helper on each call. Its UserIdProvider calls getUser() each time it is asked,
     * so the key follows whichever user is cached at that moment.
     */
    public static UserAppPreferenceHelper getUserAppPreferenceHelper() {
        return new UserAppPreferenceHelper(new UserIdProvider() {
            @Override
            public String getUserId() {
                return getUser().getUserId();
            }
        });
    }


    @Deprecated
    public static boolean showApiSucceedErrorToast(BaseResponse2 response) {
        return com.talrira.business.api.ApiUtils.INSTANCE.showApiSucceedErrorToast(response);
    }

    @Deprecated
    public static boolean showApiSucceedErrorToast(BaseResponsei3 response) {
        // Shows the generic request-error toast and returns true when the response or its result
        // is null; otherwise it returns false without a toast.
        if (response == null || response.getResult() == null) {
            ToastUtils.show(R.string.request_error);
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public static void showApiErrorToast() {
        // Delegates to the ApiUtils created in init.
        utils.showApiErrorToast();
    }

    /**
     * Posts a logout event when the response failed with code 403.
     * Returns true if the response is null or not succeeded.
     */
    public static boolean checkDeviceEnableForApiBody(BaseResponse2 response) {
        // Example: a failed response with code 500 returns true without posting the event, and a
        // succeeded response returns false whatever its code.
        if (response != null && !response.isSucceed() && response.getCode() == 403) {
            EventBus.getDefault().post(new EventManager.OnRNLogout());
        }

        return response == null || !response.isSucceed();
    }

    /**
     * Clears both the WebView cookie store and the OkGo client's cookie jar, so neither web pages
     * nor API requests keep the old session.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    /**
     * 更新用户头像
     */
    public static void updateUserIcon(String icon) {

        // Only non-empty values that start with "http" are applied, which also covers https; any
        // other value is ignored. The new icon is written to the saved User and to
        // UserInfoManager. The IM and contact providers are then refreshed, if registered, with
        // the user's name and the new photo.
        if (!TextUtils.isEmpty(icon) && icon.startsWith("http")) {
            User user = AppUtils.getUser();
            user.setEmpLivingPhoto(icon);
            AppUtils.saveUser(user);
            UserInfo info = UserInfoManager.INSTANCE.getCurrentUserInfo();
            info.setIcon(icon);
            UserInfoManager.INSTANCE.saveCurrentUserInfo(info);
            IIMProvider im = BusinessContext.Companion.getIm();
            if (im != null) {
                im.refreshUser(
                        user.getImid(),
                        user.getRealName(),
                        user.getEmpLivingPhoto()
                );
            }
            IContactProvider contact = BusinessContext.Companion.getContact();
            if (contact != null) {

                contact.refreshContact(
                        user.getUserId(),
                        user.getRealName(),
                        user.getEmpLivingPhoto()
                );
            }
        }
    }

    @Deprecated
    public static void startPrivateChat(Activity chooseContactActivity, String targetId, String title) {
        // If the contact provider knows targetId, its IM id is used instead; otherwise targetId is
        // passed on unchanged. Nothing happens when no IM provider is registered.
        IContactProvider.UserInfo info = BusinessContext.Companion.getContact().getUserInfoById(targetId);
        if (info != null) {
            targetId = info.getImid();
        }
        IIMProvider im = BusinessContext.Companion.getIm();
        if (im != null) {
            im.startPrivateChatByImid(chooseContactActivity, targetId, title);
        }
    }

    /**
     * This flag and useGnetInIMMenu, isScreenShotForbidden, useRong and useTheme are read through
     * BuildConfigUtil rather than the reflective getBoolean used by the other flags;
     * useGnetInIMMenu is the only one that defaults to true.
     */
    public static boolean useGnet() {
        return BuildConfigUtil.INSTANCE.getBoolean("useGnet", false);
    }

    public static boolean useGnetInIMMenu() {
        return BuildConfigUtil.INSTANCE.getBoolean("useGnetInIMMenu", true);
    }

    public static boolean reloginWhenUpgrade() {
        return getBoolean("reloginWhenUpgrade");
    }

    public static String loginSubTitle() {
        return getString("sub_title", "移动办公新时代");
    }

    /**
     * True on first run, when no version has been recorded, or when the recorded version differs
     * from VERSION_NAME. It only reads, so it stays true until recordVersion stores the current
     * name. Example: recorded "2.0" and VERSION_NAME "2.1" give true; after recordVersion both are
     * "2.1" and it gives false.
     */
    public static boolean isUpgrade() {
        mOldVersion = getAppPreferenceHelper().getString("old_version", null);
        return null == mOldVersion
                || !mOldVersion.equals(getString("VERSION_NAME", ""));
    }

    public static void recordVersion() {
        getAppPreferenceHelper().putString("old_version", AppUtils.getString("VERSION_NAME", ""));
    }

    private static AppPreferenceHelper getAppPreferenceHelper() {
        return new AppPreferenceHelper();
    }

    /**
     * Reads the field as a String and parses it with Boolean.parseBoolean, so only "true" in any
     * letter case gives true and any other text gives false. A missing field, a field that is not
     * a String, or a call before init throws inside the try, logs a warning and returns def.
     */
    public static boolean getBoolean(String name, boolean def) {
        try {
            Field field = buildConfigClass.getField(name);
            return Boolean.parseBoolean((String) field.get(null));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ApiUtils", String.format("BuildConfig.%s is not exist,use default value:%s", name, def));
            return def;
        }
    }

    public static boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    /**
     * A field that holds null also returns def, so callers that pass null as def, such as
     * getVPNAddress, get null back.
     */
    public static String getString(String name, String def) {
        try {
            Field field = buildConfigClass.getField(name);
            String value = (String) field.get(null);
            return value != null ? value : def;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ApiUtils", String.format("BuildConfig.%s is not exist,use default value:%s", name, def));
            return def;
        }
    }

    /**
     * Parses the String field. Text that is not a valid long, such as "12a", throws
     * NumberFormatException and returns def, as do the failure cases listed for getBoolean.
     */
    public static long getLong(String name, long def) {
        try {
            Field field = buildConfigClass.getField(name);
            return Long.parseLong((String) field.get(null));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ApiUtils", String.format("BuildConfig.%s is not exist,use default value:%s", name, def));
            return def;
        }
    }

    /**
     * Works like getLong but for int; a value outside the int range, such as "3000000000", also
     * falls back to def.
     */
    public static int getInt(String name, int def) {
        try {
            Field field = buildConfigClass.getField(name);
            return Integer.parseInt((String) field.get(null));
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ApiUtils", String.format("BuildConfig.%s is not exist,use default value:%s", name, def));
            return def;
        }
    }

    public static boolean isMDMEnable() {
        return getBoolean("MDMEnable");
    }

    public static boolean isScreenShotForbidden() {
        return BuildConfigUtil.INSTANCE.getBoolean("isScreenShotForbidden");
    }

    public static boolean useMdm() {
        return getBoolean("useMdm");
    }

    public static boolean EBenHandwritingEnabled() {
        return getBoolean("EBenHandwritingEnabled");
    }

    public static boolean useWorkcircle() {
        return getBoolean("useWorkcircle");
    }


    public static boolean loginAppNameIsCustomImg() {
        return getBoolean("loginAppNameIsCustomImg");
    }

    public static boolean useWelcome() {
        return getBoolean("useWelcome");
    }

    public static boolean useDeviceVerify() {
        return getBoolean("useVerifyDevicePolicy");
    }

    /**
     * Requires the device-verify flag to be true and the strategy string to equal "solid" exactly;
     * the empty-string default never matches.
     */
    public static boolean isUsingSolidKey() {
        return getBoolean("useVerifyDevicePolicy") && getString("verifyDeviceStrategy", "").equals("solid");
    }

    public static boolean useLoadingView() {
        return getBoolean("useLoadingView");
    }

    public static boolean useRong() {
        return BuildConfigUtil.INSTANCE.getBoolean("useRong");
    }

    public static boolean useContact() {
        return getBoolean("useContact");
    }

    public static boolean useFileManager() {
        return getBoolean("useFileManager");
    }

    public static boolean useLogin() {
        return getBoolean("useLogin");
    }

    public static boolean useSetting() {
        return getBoolean("useSetting");
    }

    public static boolean useLock() {
        return getBoolean("useLock");
    }

    public static boolean useAppStore() {
        return getBoolean("useAppStore");
    }

    public static boolean useScheme() {
        return getBoolean("useScheme");
    }

    @Deprecated
    public static boolean useTheme() {
        return BuildConfigUtil.INSTANCE.getBoolean("useTheme");
    }

    public static boolean loginBackgroundIsFull() {
        return getBoolean("loginBackgroundIsFull", false);
    }

    public static boolean loginFontStyleIsDark() {
        return getBoolean("loginFontStyleIsDark");
    }

    public static String loginButtonColor() {
        return getString("loginButtonColor", "");
    }

    public static String loginButtonTextColor() {
        return getString("loginButtonTextColor", "");
    }


    public static boolean useHaikangMonitor() {
        return getBoolean("useHaikangMonitor");
    }

    /**
     * Returns 0 when welcomeCount is missing or is not a valid integer.
     */
    public static int getWelcomeCount() {
        return getInt("welcomeCount", 0);
    }

    public static String getCodeVersion() {
        return getString("codeVersion", "");
    }

    public static boolean useFaceID() {
        return getBoolean("FaceIDEnabled");
    }

    public static boolean isShowH5Menu() {
        return getBoolean("isShowH5Menu");
    }

    public static boolean isCollection() {
        return getBoolean("isCollection");
    }

    public static boolean useVoiceAssistant() {
        return getBoolean("useVoiceRecognize");
    }

    public static boolean useVPN() {
        return getBoolean("useVPN", false);
    }

    /**
     * Returns null, not an empty string, when the field is missing or holds null; the other VPN
     * string getters below behave the same way.
     */
    public static String getVPNAddress() {
        return getString("useVPN_Address", null);
    }

    public static String getVPNNtlsAddress() {
        return getString("useVPN_NtlsAddress", null);
    }

    public static String getVPNUsername() {
        return getString("useVPN_UserName", null);
    }

    public static String getVPNPassword() {
        return getString("useVPN_Password", null);
    }

    public static boolean showDisconnectVPNButton() {
        return getBoolean("showDisconnectVPNButton", false);
    }

    public static boolean webviewRotateEnable() {
        return getBoolean("webviewRotateEnable");
    }

    public static boolean useAppWidget() {
        return getBoolean("useAppWidget");
    }
}
