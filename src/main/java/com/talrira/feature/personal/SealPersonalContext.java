/*
 * Implements the personal and settings features declared by SealPersonalContext2, mostly by
 * passing each call to shared helpers such as FaceIDExport, LockManager and LockContext, AppUtils,
 * PinyinUtils, the Realm store and the optional providers held by BusinessContext. The server
 * calls all follow one pattern: an OkGo POST whose typed response is parsed by BaseModelCallback2,
 * then reduced to either onSuccess with the response payload or a bare onError on the caller's
 * ICallback. The only instance state is the Application passed in at construction, which is used
 * wherever no caller Context is supplied. Logout is split across doLoginOut and a private
 * completion step so that the same local teardown runs whatever the server returns.
 */
package com.talrira.feature.personal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.app.bean.AppUser;
import com.talrira.business.BusinessContext;
import com.talrira.business.appstore.IAppStoreProvider;
import com.talrira.business.appupdate.IAppUpdateProvider;
import com.talrira.common.ICallback;
import com.talrira.common.preference.AppPreferenceHelper;
import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.common.preference.provider.UserIdProvider;
import com.talrira.feature.appupdate.CheckCallBack;
import com.talrira.feature.faceId.FaceIDExport;
import com.talrira.feature.filemanager.ui.FileManagerActivityKt;
import com.talrira.feature.filemanager.ui.YunPanActivity;
import com.talrira.feature.login.APIUtils2;
import com.talrira.feature.login.LoginActivity;
import com.talrira.feature.login.TelAlertDialog;
import com.talrira.feature.newlock.LockContext;
import com.talrira.feature.newlock.LockManager;
import com.talrira.feature.personal.api.BindingDeviceBean;
import com.talrira.feature.personal.api.DeviceDetailBean;
import com.talrira.feature.personal.api.DeviceDetailResponse2;
import com.talrira.feature.personal.api.DeviceListResponse2;
import com.talrira.feature.personal.api.FeedBackFileParam;
import com.talrira.feature.personal.api.FeedBackFileResponse2;
import com.talrira.feature.personal.api.FeedBackResponse2;
import com.talrira.feature.personal.api.LoginLogBean;
import com.talrira.feature.personal.api.LoginLogResponse2;
import com.talrira.feature.personal.api.PublicServiceContactParam;
import com.talrira.feature.personal.api.PublicServiceContactResponse;
import com.talrira.feature.personal.api.SetPasswordResponse2;
import com.talrira.feature.personal.api.UserDetailBean;
import com.talrira.feature.personal.api.UserDetailResponse2;
import com.talrira.feature.personal.api.VersionLogBean;
import com.talrira.feature.personal.api.VersionLogResponse2;
import com.talrira.feature.theme.activity.ThemeActivityKt;
import com.talrira.feature.userinfo.model.User;
import com.talrira.im.api.UserAgent;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.api.model.UserInfo;
import com.talrira.im.base.MyActivityManager;
import com.talrira.im.event.EventManager;
import com.talrira.im.utils.AllCollectParam;
import com.talrira.im.utils.AppConfigUtils;
import com.talrira.im.utils.AppUtils;
import com.talrira.im.utils.ApplicationUtils;
import com.talrira.im.utils.FileUtils;
import com.talrira.im.utils.JSONUtils;
import com.talrira.im.utils.UserInfoManager;
import com.talrira.im.view.LoadDialog;
import com.talrira.realm.AppRealmUtils;
import com.talrira.theme.ThemeM;
import com.talrira.util.AppEventType;
import com.talrira.util.AppEventUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.mivinia.call.util.PinyinUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Each new instance adds itself to BusinessContext's user-behaviour listener list in the
 * constructor, so that list holds a reference to this object from then on.
 */
public class SealPersonalContext extends SealPersonalContext2 {

    /**
     * Application context kept for calls that get no caller Context: useScan, clearCache,
     * getCacheSize and getApplication all read this field. It is set once and never changes.
     */
    private final Application application;

    /**
     * Registration happens here, once per constructed instance. Building a second instance adds a
     * second listener, because nothing here removes the first.
     */
    public SealPersonalContext(Application application) {
        this.application = application;
        BusinessContext.Companion.getUserBehaviorListeners().add(this);
    }

    /**
     * Two separate FaceIDExport flags are exposed: isSwitchOn reports the user's on/off choice,
     * and isModuleEnable (next method) reports whether the face module is enabled at all. A
     * settings screen can need both to decide what to show.
     */
    @Override
    public Boolean isFaceRecognitionSwitchOn() {
        return FaceIDExport.Companion.isSwitchOn();
    }

    @Override
    public Boolean isFaceRecognitionEnable() {
        return FaceIDExport.Companion.isModuleEnable();
    }

    /**
     * Passes the requested state straight to FaceIDExport, with no check against
     * isFaceRecognitionEnable first.
     */
    @Override
    public void setFaceRecognitionSwitchOn(boolean on) {
        FaceIDExport.Companion.setFaceIdSwitchStatus(on);
    }

    @Override
    public void gotoFaceRecognitionSetting(Context context) {
        FaceIDExport.Companion.startSetting(context);
    }

    @Override
    public Boolean isCollection() {
        return AppUtils.isCollection();
    }

    /**
     * Logs the user out in a fixed order. It records the logout event, sets the "isJustLogout"
     * flag in the per-user preferences and "isNotKickOut" in the app-wide ones, re-initialises
     * LockManager with the current user, and only then calls the logout API. Local cleanup is left
     * to doWhenLogoutComplete.
     */
    @Override
    public void doLoginOut(Context context) {
        AppEventUtil.writeLandingState(AppEventType.AppLogout);
        // The per-user helper resolves the user id lazily through AppUtils.getUser(), so this
        // write goes to the preferences of whoever is still logged in at this point.
        getUserAppPreferenceHelper().putBoolean("isJustLogout", true);
        new AppPreferenceHelper().putBoolean("isNotKickOut", true);
        // onModuleStart reloads LockManager with the current user's password, photo, name, gender
        // and job number before the session is ended below.
        onModuleStart(context);
        // Both onSuccess and onError lead to the same completion method, so local logout goes
        // ahead even when the server request fails and the result string is never read.
        new APIUtils2().logout(new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                doWhenLogoutComplete(context);
            }
            @Override
            public void onError() { doWhenLogoutComplete(context); }
        });
    }

    /**
     * Finishes local logout. It logs LockManager out, closes every activity tracked by
     * MyActivityManager, copies the current user's icon and name into LockManager's static login
     * fields, and finally calls AppUtils.logout.
     */
    private void doWhenLogoutComplete(Context context) {
        LockManager.Companion.getInstance().doLoginOut();
        MyActivityManager.getInstance().finishAllActivity();
        // The user info is read after the activities are closed but before
        // AppUtils.logout(context), so the avatar and name given to LockManager are those of the
        // session being ended.
        UserInfo userInfo = UserInfoManager.INSTANCE.getCurrentUserInfo();
        LockManager.Companion.setLoginUserAvatar(userInfo.getIcon());
        LockManager.Companion.setLoginUserName(userInfo.getName());
        AppUtils.logout(context);
    }

    @Override
    public void jumpTheme(Context context) {
        ThemeActivityKt.startThemeActivity(context);
    }

    @Override
    public void gotoMyFiles(Context context) {
        FileManagerActivityKt.startFileManagerActivity(context);
    }

    @Override
    public void gotoMyYunPan(Context context) {
        YunPanActivity.startYunPanActivity(context, "0");
    }

    /**
     * Reads the flag from the app config using the stored Application, whereas getConfig below
     * uses whatever Context the caller passes.
     */
    @Override
    public Boolean useScan() {
        return AppConfigUtils.getAppConfigInfo(application).getUseScan();
    }

    @Override
    public Boolean useFileManager() {
        return AppUtils.useFileManager();
    }

    @Override
    public Boolean isUseTheme() {
        return AppUtils.useTheme();
    }

    @Override
    public Boolean isUseWorkCircle() {
        return AppUtils.useWorkcircle();
    }

    @Override
    public int getThemeColor() {
        return ThemeM.getThemeColor();
    }

    @Override
    public Boolean isUseAppStore() {
        return AppUtils.useAppStore();
    }

    /**
     * Returns the config object typed as Object, so callers must cast it to the type that
     * AppConfigUtils.getAppConfigInfo returns.
     */
    @Override
    public Object getConfig(Context context) {
        return AppConfigUtils.getAppConfigInfo(context);
    }

    /**
     * Fetches the login log. The url argument is a path turned into a full address by
     * AppUtils.getApiUrl with AppUtils.J_ECODE. The jbody string is sent unchanged as the JSON
     * body, and the decoded list goes to callback.onSuccess. This method takes an Activity but,
     * unlike getVersionList, shows no loading dialog.
     */
    @Override
    public void getLoginLog(final Activity context, String url, String jbody, final ICallback<List<LoginLogBean>> callback) {
        // The "Emp-Info" header holds the JSON form of a UserAgent built from the current token's
        // user token and did. Both values are read when the request is built, not when it is sent.
        OkGo.<LoginLogResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<LoginLogResponse2>(LoginLogResponse2.class){
                    // super.onSuccess runs first so BaseModelCallback2 handles the response before
                    // the result is judged. If AppUtils.showApiSucceedErrorToast returns true, the
                    // response counts as a failure and only callback.onError is called. Otherwise
                    // the payload from getData() is passed on. Exactly one of the two callbacks
                    // fires per response.
                    @Override
                    public void onSuccess(LoginLogResponse2 loginLogResponse, Call call, Response response) {
                        super.onSuccess(loginLogResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(loginLogResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(loginLogResponse.getData());
                    }

                    // Transport or parse failures reach the caller as a bare onError, so the
                    // exception and HTTP response are not passed on.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(LoginLogResponse2 response, Exception e) {
                        super.onAfter(response, e);

                    }
                });
    }

    /**
     * Same request shape as getLoginLog, but the UserAgent is also given the caller's Context. The
     * callback is a raw ICallback, so whatever getData() returns is passed through unchecked.
     */
    @Override
    public void setPassword(Context context, String url, String jbody, final ICallback callback) {
        OkGo.<SetPasswordResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(context,AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<SetPasswordResponse2>(SetPasswordResponse2.class){
                    @Override
                    public void onSuccess(SetPasswordResponse2 setPasswordResponse, Call call, Response response) {
                        super.onSuccess(setPasswordResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(setPasswordResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(setPasswordResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(SetPasswordResponse2 response, Exception e) {
                        super.onAfter(response, e);

                    }
                });
    }

    /**
     * Sends no body, only the "Emp-Info" header. Unlike the other requests it skips the
     * showApiSucceedErrorToast check and passes getCode() to onSuccess instead of getData(), so
     * the caller receives the server's result code and must decide for itself what counts as
     * permission.
     */
    @Override
    public void getFace_user_permission(Context context, String url, final ICallback callback) {
        OkGo.<SetPasswordResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(context,AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .execute(new BaseModelCallback2<SetPasswordResponse2>(SetPasswordResponse2.class){
                    @Override
                    public void onSuccess(SetPasswordResponse2 setPasswordResponse, Call call, Response response) {
                        super.onSuccess(setPasswordResponse, call, response);
                        // Any parsed response ends up here, so onError is only called from the
                        // transport-failure path below.
                        callback.onSuccess(setPasswordResponse.getCode());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(SetPasswordResponse2 response, Exception e) {
                        super.onAfter(response, e);

                    }
                });
    }

    /**
     * Posts jbody to the address stored in the build config entry "enterpriseConfigApi", with an
     * empty default. getApiUrl is not applied, and no "Emp-Info" header is sent, so this request
     * carries no user token.
     */
    @Override
    public void getEnterConfig(Context context, String url, String jbody, final ICallback callback) {
        OkGo.<SetPasswordResponse2>post(BuildConfigUtil.INSTANCE.getString("enterpriseConfigApi",""))
                .upJson(jbody)
                .execute(new BaseModelCallback2<SetPasswordResponse2>(SetPasswordResponse2.class){
                    @Override
                    public void onSuccess(SetPasswordResponse2 setPasswordResponse, Call call, Response response) {
                        super.onSuccess(setPasswordResponse, call, response);
                        // Error handling matches the other calls: a response that triggers the
                        // error toast is reported as onError, otherwise the payload is returned.
                        if (AppUtils.showApiSucceedErrorToast(setPasswordResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(setPasswordResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(SetPasswordResponse2 response, Exception e) {
                        super.onAfter(response, e);

                    }
                });
    }

    /**
     * Loads the public service contact list. The request and callback handling match getLoginLog,
     * including the header built without a Context, and the decoded list is handed to the typed
     * callback.
     */
    @Override
    public void getPublicServiceContact(Context context, String url, String jbody, final ICallback<List<PublicServiceContactParam>> callback) {
        OkGo.<PublicServiceContactResponse>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<PublicServiceContactResponse>(PublicServiceContactResponse.class){
                    @Override
                    public void onSuccess(PublicServiceContactResponse getCollectResponse, Call call, Response response) {
                        super.onSuccess(getCollectResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(getCollectResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(getCollectResponse.getData());
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(PublicServiceContactResponse response, Exception e) {
                        super.onAfter(response, e);

                    }
                });
    }

    /**
     * Loads the version log with no request body. The Activity is also used to show a LoadDialog
     * for as long as the request runs.
     */
    @Override
    public void getVersionList(final Activity context, String url, final ICallback<List<VersionLogBean>> callback) {
        OkGo.<VersionLogResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .execute(new BaseModelCallback2<VersionLogResponse2>(VersionLogResponse2.class){
                    @Override
                    public void onSuccess(VersionLogResponse2 versionLogResponse, Call call, Response response) {
                        super.onSuccess(versionLogResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(versionLogResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(versionLogResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    // The dialog is shown in onBefore, which OkGo calls before the request is
                    // sent.
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    // OkGo calls onAfter after either onSuccess or onError, so the dialog opened
                    // in onBefore is dismissed whatever the outcome.
                    @Override
                    public void onAfter(VersionLogResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Submits feedback as JSON, with a UserAgent that includes the Activity as Context, and keeps
     * a loading dialog up during the request. Only the payload from getData() reaches the raw
     * callback.
     */
    @Override
    public void updateFeedBack(final Activity context, String url, String jbody, final ICallback callback) {
        OkGo.<FeedBackResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(context,AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<FeedBackResponse2>(FeedBackResponse2.class){
                    @Override
                    public void onSuccess(FeedBackResponse2 feedBackResponse, Call call, Response response) {
                        super.onSuccess(feedBackResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(feedBackResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(feedBackResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(FeedBackResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Passes the new icon URL to AppUtils without checking it.
     */
    @Override
    public void saveIcon(String url) {
        AppUtils.updateUserIcon(url);
    }

    /**
     * Clears through the cache provider that BusinessContext holds, passing the stored
     * Application. No null check is made on the provider here, unlike startAppStore.
     */
    @Override
    public void clearCache(){
        BusinessContext.Companion.getCacheProvider().clearCache(this.application);
    }

    /**
     * Runs an update check only when BusinessContext has an app-update provider. With no provider
     * the call does nothing and gives no signal back.
     */
    @Override
    public void checkforUpdate(Activity activity) {
        IAppUpdateProvider provider = BusinessContext.Companion.getAppUpdate();
        if (provider != null) {
            CheckCallBack checkCallBack = new CheckCallBack() {
                @Override
                public void onNewVersion() {

                }

                @Override
                public void onNowVersion() {

                }

                @Override
                public void onDownLoad(boolean isForcely) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError() {

                }
            };
            provider.checkUpdate(activity, checkCallBack);
        }
    }

    /**
     * Two different version strings are exposed: the package version name read through
     * ApplicationUtils, and a separate code version from AppUtils. getCodeVersion ignores its
     * Context.
     */
    @Override
    public String getCurrentVersion(Context context) {
        return ApplicationUtils.getVersionName(context);
    }

    @Override
    public String getCodeVersion(Context context) {
        return AppUtils.getCodeVersion();
    }

    /**
     * The cache provider's size is turned into a display string by FileUtils.readableFileSize, so
     * callers get formatted text rather than a number.
     */
    @Override
    public String getCacheSize() {
        return FileUtils.readableFileSize(BusinessContext.Companion.getCacheProvider().getCacheSize(this.application));
    }

    /**
     * Builds a new helper on every call. The user id is looked up only when the helper asks its
     * UserIdProvider, so the same helper follows whichever user AppUtils.getUser() returns at that
     * moment.
     */
    @Override
    public UserAppPreferenceHelper getUserAppPreferenceHelper() {
        return new UserAppPreferenceHelper(new UserIdProvider() {
            @Override
            public String getUserId() {
                return AppUtils.getUser().getUserId();
            }
        });
    }

    /**
     * Only posts an OnRNLogout event on the default EventBus. It does none of the steps in
     * doLoginOut, and any handling depends on who has subscribed to that event.
     */
    @Override
    public void logout() {
        EventManager.OnRNLogout onRNLogout= new EventManager.OnRNLogout();
        EventBus.getDefault().post(onRNLogout);
    }

    @Override
    public void login(Context context) {
        LoginActivity.start(context);
    }

    /**
     * Opens the login screen with the preconfiguration flag passed through as is. The
     * single-argument overload above starts it without that flag.
     */
    @Override
    public void login(Context context, boolean isPreConfig) {
        LoginActivity.startWithPreConfig(context, isPreConfig);
    }

    /**
     * Builds and shows a TelAlertDialog with the given title and number, so the Context must be
     * one that can host a dialog.
     */
    @Override
    public void showAlert(Context context,String title,String tel) {
        TelAlertDialog alert = new TelAlertDialog(context,title,tel);
        alert.show();
    }

    /**
     * Uploads feedback files as a multipart form instead of JSON. It sends the "dirType" field
     * from params and every file in params.files under the single field name "file", with a
     * loading dialog shown until onAfter.
     */
    @Override
    public void updateFeedBackFile(Activity context, String url, FeedBackFileParam params, final ICallback callback) {
        // The header is built without a Context, unlike updateFeedBack, even though both send
        // feedback.
        OkGo.<FeedBackFileResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .params("dirType",params.dirType)
                .addFileParams("file", params.files)
                .execute(new BaseModelCallback2<FeedBackFileResponse2>(FeedBackFileResponse2.class){
                    @Override
                    public void onSuccess(FeedBackFileResponse2 feedBackFileResponse2, Call call, Response response) {
                        super.onSuccess(feedBackFileResponse2, call, response);
                        if (AppUtils.showApiSucceedErrorToast(feedBackFileResponse2)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(feedBackFileResponse2.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(FeedBackFileResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Starts LockContext's fingerprint check only when AppUtils.useLock() is true. Otherwise the
     * call does nothing, and there is no return value either way.
     */
    @Override
    public void getFingerPrintEable() {
        if(AppUtils.useLock()) LockContext.instance.doFingerPrintCheck();
    }


    /**
     * Lists the devices bound to the account. No body is sent, a loading dialog covers the
     * request, and the decoded BindingDeviceBean list goes to the callback.
     */
    @Override
    public void getDeviceList(final Activity context, String url, final ICallback<List<BindingDeviceBean>> callback) {
        OkGo.<DeviceListResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .execute(new BaseModelCallback2<DeviceListResponse2>(DeviceListResponse2.class){
                    @Override
                    public void onSuccess(DeviceListResponse2 deviceListResponse, Call call, Response response) {
                        super.onSuccess(deviceListResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(deviceListResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(deviceListResponse.getData());
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(DeviceListResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Uploads the given log file as the form field "file", with no loading dialog. The response is
     * parsed with the same type the password call uses, and its payload is handed to the raw
     * callback.
     */
    @Override
    public void UploadAppEventLog(Activity context, String url, File file, ICallback callback) {
        OkGo.<SetPasswordResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .params("file", file)
                .execute(new BaseModelCallback2<SetPasswordResponse2>(SetPasswordResponse2.class){
                    @Override
                    public void onSuccess(SetPasswordResponse2 setPasswordResponse2, Call call, Response response) {
                        super.onSuccess(setPasswordResponse2, call, response);
                        if (AppUtils.showApiSucceedErrorToast(setPasswordResponse2)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(setPasswordResponse2.getData());
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(SetPasswordResponse2 response, Exception e) {
                        super.onAfter(response, e);
                    }

                });

    }

    /**
     * Both pinyin helpers pass the name to PinyinUtils unchanged. getFirstSpell returns its
     * initial-letter form, and this method returns the full spelling.
     */
    @Override
    public String getPinYin(String name) {
        return PinyinUtils.getPinYin(name);
    }

    @Override
    public String getFirstSpell(String name) {
        return PinyinUtils.getFirstSpell(name);
    }

    /**
     * Returns LockManager's fingerprint check result and ignores the Context. checkForFingerPrint
     * below instead starts LockContext's fingerprint authentication and returns nothing.
     */
    @Override
    public Boolean doCheckFingerPrint(Context context) {
        return LockManager.Companion.getInstance().checkFingerprint();
    }

    @Override
    public void checkForFingerPrint() {
        LockContext.instance.doFingerprintAuthenticate();
    }

    /**
     * Initialises LockManager with fields read from the current user: password, living photo, real
     * name, gender and job number. Because doLoginOut calls this too, a valid user must still be
     * available from AppUtils.getUser() when logout begins.
     */
    @Override
    public void onModuleStart(Context context) {
        final User user = AppUtils.getUser();
        LockManager.Companion.getInstance().init(context, user.getPassword(), user.getEmpLivingPhoto(), user.getRealName(), user.getGender(), user.getJobNnumber());
    }

    /**
     * Passes teardown to LockContext with the caller's Context. Nothing in this class calls it, so
     * pairing it with onModuleStart is up to the caller.
     */
    @Override
    public void onModuleDestory(Context context) {
        LockContext.instance.onModuleDestory(context);
    }

    /**
     * Opens the app store only when BusinessContext has a store provider. Otherwise the call does
     * nothing.
     */
    @Override
    public void startAppStore(Context context) {
        IAppStoreProvider provider = BusinessContext.Companion.getAppstore();
        if (provider != null) provider.startAppStore(context);
    }

    /**
     * Sends a device enable request as JSON, parsed as a plain BaseResponse2, under a loading
     * dialog. Success hands getData() to the raw callback, and a response that triggers the error
     * toast is reported as onError.
     */
    @Override
    public void setDeviceEnable(Activity context, String url, String jbody, final ICallback callback) {
        OkGo.<BaseResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<BaseResponse2>(BaseResponse2.class){
                    @Override
                    public void onSuccess(BaseResponse2 deviceModifyResponse, Call call, Response response) {
                        super.onSuccess(deviceModifyResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(deviceModifyResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(deviceModifyResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(BaseResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Same request and callback handling as setDeviceEnable, aimed at whatever path the caller
     * passes in url. Only the server side decides what "lose" does to the device.
     */
    @Override
    public void setDeviceLose(Activity context, String url, String jbody, final ICallback callback) {
        OkGo.<BaseResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<BaseResponse2>(BaseResponse2.class){

                    @Override
                    public void onSuccess(BaseResponse2 deviceModifyResponse, Call call, Response response) {
                        super.onSuccess(deviceModifyResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(deviceModifyResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(deviceModifyResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(BaseResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Device unbind uses the same request as the other device calls but adds a second check on the
     * response.
     */
    @Override
    public void setDeviceUnbind(Activity context, String url, String jbody, final ICallback callback) {
        OkGo.<BaseResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<BaseResponse2>(BaseResponse2.class){

                    @Override
                    public void onSuccess(BaseResponse2 deviceModifyResponse, Call call, Response response) {
                        super.onSuccess(deviceModifyResponse, call, response);
                        // The single | evaluates both checks every time, so
                        // AppUtils.checkDeviceEnableForApiBody runs even when
                        // showApiSucceedErrorToast has already returned true. Either check
                        // returning true sends the result to onError.
                        if (AppUtils.showApiSucceedErrorToast(deviceModifyResponse) | AppUtils.checkDeviceEnableForApiBody(deviceModifyResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(deviceModifyResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(BaseResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Loads one device's details for the JSON query in jbody, under a loading dialog, and passes
     * the decoded DeviceDetailBean to the typed callback.
     */
    @Override
    public void getDeviceDetail(final Activity context, String url, String jbody, final ICallback<DeviceDetailBean> callback) {
        OkGo.<DeviceDetailResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson(jbody)
                .execute(new BaseModelCallback2<DeviceDetailResponse2>(DeviceDetailResponse2.class){
                    @Override
                    public void onSuccess(DeviceDetailResponse2 deviceDetailsResponse, Call call, Response response) {
                        super.onSuccess(deviceDetailsResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(deviceDetailsResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(deviceDetailsResponse.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(DeviceDetailResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }

    /**
     * Loads the current user's details. There is no body parameter: a fixed body is sent and the
     * user is identified only by the "Emp-Info" header. A loading dialog covers the request.
     */
    @Override
    public void getUserDetail(final Activity context, String url, final ICallback<UserDetailBean> callback) {
        OkGo.<UserDetailResponse2>post(AppUtils.getApiUrl(url,AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(new UserAgent(AppUtils.getTokenInfo().getUserToken(),AppUtils.getTokenInfo().getDid())))
                .upJson("")
                .execute(new BaseModelCallback2<UserDetailResponse2>(UserDetailResponse2.class){
                    @Override
                    public void onSuccess(UserDetailResponse2 userDetailResponse, Call call, Response response) {
                        super.onSuccess(userDetailResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(userDetailResponse)) {
                            callback.onError();
                            return;
                        }
                        callback.onSuccess(userDetailResponse.getData());
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        callback.onError();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadDialog.show(context);
                    }

                    @Override
                    public void onAfter(UserDetailResponse2 response, Exception e) {
                        super.onAfter(response, e);
                        LoadDialog.dismiss(context);
                    }
                });
    }
    /**
     * Returns the Application stored at construction.
     */
    @Override
    public Application getApplication() {return this.application;}

    /**
     * Marks the logged-in user's work-home app list for reload by resetting its timestamp and
     * setting the refresh flag on the matching AppUser in Realm. The row is created if it does not
     * exist yet.
     */
    @Override
    public void removeWork() {
        // Writes to AppUser must happen inside a transaction, so the lookup, the optional creation
        // and both setters all sit between beginTransaction and commitTransaction.
        AppRealmUtils.Companion.getRealm().beginTransaction();
        // The match is on the "name" field against the current user's user name. When several rows
        // match, only the first found is updated.
        AppUser user = AppRealmUtils.Companion.getRealm().where(AppUser.class).equalTo("name", AppUtils.getUser().getUserName()).findFirst();
        if (user == null) {
            // createObject with a value as second argument uses it as the primary key, so the new
            // row is keyed by the same user name the query looked for.
            user = AppRealmUtils.Companion.getRealm().createObject(AppUser.class, AppUtils.getUser().getUserName());
        }
        // Both values are set on found and new rows alike, so each call leaves the user with
        // timestamp "0" and the refresh flag true.
        user.setWorkHomeAppListTimeStamp("0");
        user.setIsWorkHomeAppRefrash(true);
        AppRealmUtils.Companion.getRealm().commitTransaction();

    }

    /**
     * Stores the collected list through BusinessContext's collect provider. With no provider the
     * list is dropped without any signal to the caller.
     */
    @Override
    public void saveCollect(List<AllCollectParam> collectList){
        if(BusinessContext.Companion.getCollect() != null){
            BusinessContext.Companion.getCollect().saveCollect(collectList);
        }
    }

    /**
     * Clears the VPN account only when an MVPN provider is registered. The provider is looked up
     * twice, once for the check and once for the call.
     */
    @Override
    public void disconnectVPN() {
        if (BusinessContext.Companion.getMVPNProvider() != null){
            BusinessContext.Companion.getMVPNProvider().cleanVPNAccount();
        }
    }

    /**
     * Reports AppUtils' setting for showing the disconnect button. It does not check whether a VPN
     * provider exists, which disconnectVPN does.
     */
    @Override
    public Boolean showDisconnectVPNButton() {
        return AppUtils.showDisconnectVPNButton();
    }
}
