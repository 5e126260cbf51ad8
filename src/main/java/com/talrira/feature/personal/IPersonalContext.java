/*
 * Declares the services that the personal and settings screens need from the host app. These cover
 * opening other modules and web pages, feature flags, gesture, face and fingerprint settings,
 * cache control, logout and the current user. Network operations take a relative endpoint path
 * and, for most, a JSON body. They report back through an ICallback rather than a return value.
 * ApiUtils builds those paths and bodies and passes them to same-named methods on
 * PersonalContext.instance.
 */
package com.talrira.feature.personal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.talrira.common.ICallback;
import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.feature.personal.api.BindingDeviceBean;
import com.talrira.feature.personal.api.DeviceDetailBean;
import com.talrira.feature.personal.api.FeedBackFileParam;
import com.talrira.feature.personal.api.LoginLogBean;
import com.talrira.feature.personal.api.PublicServiceContactParam;
import com.talrira.feature.personal.api.UpdateHeaderData;
import com.talrira.feature.personal.api.UserDetailBean;
import com.talrira.feature.personal.api.VersionLogBean;
import com.talrira.feature.personal.messagecenter.MessageCenterEntity;
import com.talrira.feature.userinfo.model.User;
import com.talrira.im.utils.AllCollectParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface IPersonalContext extends IPersonalContext2 {
    /**获取代码版本号*/
    String getCodeVersion(Context context);
    void startAppStore(Context context);

    void gotoMyYunPan(Context context);
    void gotoMyFiles(Context context);

    void gotoWorkCircle(Context context);
    void onModuleStart(Context context);
    void onModuleDestory(Context context);
    void showAlert(Context context,String title,String message);

    /**
     * The flags here are boxed Boolean, so a result can be null, and a caller that tests one
     * directly in a condition must handle null before it is unboxed.
     */
    Boolean useScan();
    Boolean useFileManager();
    Boolean useWriteSignature();
    void openScanUrl(Context context, String title, String url);
    void openHelpUrl(Context context, String title, String url);
    void openWebview(Context context, String title, String url);
    void removeWork();
    void removeGesture();
    void logout();
    String getCurrentVersion(Context context);
    void checkforUpdate(Activity context);
    Object getConfig(Context context);

    /**
     * url is a relative endpoint path like those in ApiUtils, and success or failure reaches the
     * caller only through callback, since the method returns nothing.
     */
    void updateHeader(Activity context, String url, Uri uri, ICallback<UpdateHeaderData> callback);

    void getVersionList(Activity context, String url, ICallback<List<VersionLogBean>> callback);

    void updateFeedBack(Activity context, String url, String json, ICallback<UpdateHeaderData> callback);

    void updateFeedBackFile(Activity context, String url, FeedBackFileParam param, ICallback<UpdateHeaderData> callback);

    void getLoginLog(Activity context, String url, String json, ICallback<List<LoginLogBean>> callback);

    void getDeviceDetail(Activity context, String url, String json, ICallback<DeviceDetailBean> callback);

    /**
     * These three take a raw ICallback, so whatever they deliver to the callback is untyped.
     */
    void setDeviceEnable(Activity context, String url, String json, ICallback callback);

    void setDeviceLose(Activity context, String url, String json, ICallback callback);

    void setDeviceUnbind(Activity context, String url, String json, ICallback callback);

    void getDeviceList(Activity context, String url, ICallback<List<BindingDeviceBean>> callback);

    /**
     * ApiUtils routes many unrelated JSON requests through this method, such as sending and
     * verifying codes, device binding, profile updates and privacy settings, so an implementation
     * must treat url and json as opaque rather than as a password change.
     */
    void setPassword(Context context, String url, String json, ICallback callback);

    void getUserDetail(Activity context, String url, ICallback<UserDetailBean> callback);

    void UploadAppEventLog(Activity context, String url, File file, ICallback callback);

    void getPublicServiceContact(Context context, String url, String token, ICallback<List<PublicServiceContactParam>> callback);

    String getFirstSpell(String chinese);

    String getPinYin(String chinese);

    void doLoginOut(Context context);

    Boolean isUseTheme();
    Boolean isUseWorkCircle();
    Boolean isUseAppStore();
    Boolean isCollection();
    void jumpTheme(Context context);
    int getThemeColor();
    Boolean isSaveGesture();

    String getGesturePassWord();

    void login(Context context);

    void saveIcon(String icon);

    void saveCollect(List<AllCollectParam> data);

    void saveMessageCenterData(ArrayList<MessageCenterEntity> data);

    /**
     * ApiUtils.getEnterConfig passes null for url with a body holding aliasName, so an
     * implementation has to accept a null url here.
     */
    void getEnterConfig(Context context, String url, String aliasName, ICallback callback);

    UserAppPreferenceHelper getUserAppPreferenceHelper();
    void reSetGesture();

    void login(Context context, boolean isClickLogin);

    Boolean isFaceRecognitionEnable();

    /**
     * 在我页面人脸识别开关
     * */
    Boolean isFaceRecognitionSwitchOn();

    void setFaceRecognitionSwitchOn(boolean isSwitchOn);

    /**
     * ApiUtils calls this for both the face permission and face check endpoints, which differ only
     * in url.
     */
    void getFace_user_permission(Context context, String url, ICallback callback);

    /**
     * 跳转到人脸对比
     * */
    void gotoFaceRecognitionSetting(Context context);


    /**
     * 保存手势密码
     * */
    void setGesturePassword(String pwd);

    /**
     * 修改手势密码
     * */
    Boolean changerGesturePassword();


    /**
     * is_finger_print=1,设备支持
     * isChocie=true,用户开启
     * 配置和查询
     *
     * 配置为生效
     * */
    void checkForFingerPrint();
    /**是否有开启指纹解锁*/
    void getFingerPrintEable();

    /**
     * 该设备是否支持指纹
     * */
    Boolean doCheckFingerPrint(Context context);

    /**
     * 是否显示断开vpn的按钮
     */
    Boolean showDisconnectVPNButton();

    /**
     * 断开vpn连接
     */
    void disconnectVPN();

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 获取缓存大小
     */
    String getCacheSize();


    /**获取当前用户信息*/
    User getCurrentUser();

    Application getApplication();
}
