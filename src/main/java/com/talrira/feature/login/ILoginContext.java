/*
 * Host app services the login feature calls through LoginContext.instance. These cover current
 * user and device data, theme and login-screen styling, and navigation to other screens. They also
 * cover network posts, location, and steps after login. Results come back through ICallback,
 * ILoginCallback, ISecondCheckCallback or LocationCallback.
 */
package com.talrira.feature.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrira.business.deviceverify.VerifyDeviceEntity;
import com.talrira.business.location.LocationCallback;
import com.talrira.business.location.LocationData;
import com.talrira.common.ICallback;
import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.feature.login.api.LoginData;
import com.talrira.im.api.base.BaseResponse2;

import java.lang.ref.WeakReference;

public interface ILoginContext {

    String getCurrentUserId();

    String getCurrentUserName();

    Object getConfig(Context mContext);

    UserAppPreferenceHelper getUserAppPreferenceHelper();


  boolean isLogin();


  String getCurrentUserToken();

  String getCurrentUserPassword();

  String getCurrentUserIcon();

  int getThemeColor();

  void onModuleStart(Context context);

  String getECODE();
  String getOLDCODE();

  String getMobile();

  String getDid();
  String getDeviceId();


  boolean has_start();
  void setHas_start();
  /**
   * Takes the activity as a WeakReference; the LoginData result arrives through the callback.
   */
  void post(WeakReference<Activity> contextWeakReference, String url, String json, ICallback<LoginData> callback);

   VerifyDeviceEntity getSolidUserForLogin(WeakReference<Context> context);

  String getSolidUserNameForLogin(WeakReference<Context> context);

  void gotoMainActivity(Activity activity);

  void gotoFindBackPasswordActivity(Activity activity);

  void gotoEnterpriseConfiguration(Activity activity);

  void onPreLogin(Activity activity);


  boolean isUseTheme();

  int getLoginTextColor();

  String getLoginSubTitle();

  String loginButtonColor();

  boolean loginFontStyleIsDark();

  boolean loginAppNameIsCustomImg();

  boolean loginBackgroundIsFull();

  void getLocation(final Activity activity, final LocationCallback callback);

  void saveCurrentUserInfo(Activity activity, LoginData data);

  /**
   * Reports completion through ILoginCallback rather than a return value.
   */
  void onLogin(Activity activity, LoginData response, ILoginCallback callback);


  /**
   * Second verification step after login, reported through ISecondCheckCallback.
   */
  void onSecondCheck(Activity activity, LoginData loginData, ISecondCheckCallback callback);

 /**
  * Used by the login APIUtils.getSmsCode for "am/sec/sendCode" with a typed string response.
  */
 void postString(String s, String json, ICallback<BaseResponse2<String>> callback);

    /**
     * Used by the login APIUtils.verification for the same path with an untyped callback.
     */
    void sendCode(String am_sec_sendCode, String json, ICallback callback);

  void setThemeStyle(View rootView);

  void gotoFindBackPasswordH5(Activity activity, String url, String title);

  void releaseLocationRef();

  String getApiUrl(String uri);

  void uploadLocation(Context activity, LocationData loginFind, String address);
}
