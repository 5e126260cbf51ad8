/*
 * Builds request data for the personal module's server calls and hands each request to
 * PersonalContext.instance with a fixed relative endpoint path. Most methods fill a small
 * Serializable param object, turn it into a JSON string with JSONUtils and pass that string on.
 * The others pass only the path, a Uri, a File or a param object. Every method is void and
 * forwards the caller's ICallback, so results surface only there and nothing in this class
 * inspects a response. The class is marked deprecated and keeps no state of its own.
 */
package com.talrira.feature.personal.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.talrira.common.ICallback;
import com.talrira.feature.personal.PersonalContext;
import com.talrira.im.utils.JSONUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ApiUtils {
    /**
     * The picked image Uri is forwarded unchanged; nothing here reads or resizes it.
     */
    public static void updateHeader(Activity context, Uri uri, ICallback<UpdateHeaderData> callback){
        PersonalContext.instance.updateHeader(context, "i/user/uploadIcon", uri, callback);
    }

    public static void getVersionList(Activity context, ICallback<List<VersionLogBean>> callback){
        PersonalContext.instance.getVersionList(context, "i/clientApp/version.token", callback);
    }

    /**
     * imgs is stored in attachments as given, without copying or checking, and the JSON string is
     * built before the call.
     */
    public static void feedBack(Activity context, String body, List<String> imgs, ICallback callback){
        FeedBackParam s = new FeedBackParam();
        s.content = body;
        s.attachments = imgs;
        PersonalContext.instance.updateFeedBack(context, "i/feedback/save", JSONUtils.toJsonString(s), callback);
    }

    /**
     * Keeps only paths whose file exists, so the list can be shorter than imgs or empty: three
     * picked images with one since deleted give two files. dirType is always feedback.
     */
    public static void feedBackFile(Activity context, ArrayList<ImageItem> imgs, ICallback callback){
        FeedBackFileParam s = new FeedBackFileParam();
        s.dirType = "feedback";
        s.files = new ArrayList<>();
        for (int i = 0; i< imgs.size(); i++){
            File file = new File(imgs.get(i).path);
            if (file.exists()){
                s.files.add(file);
            }
        }
        PersonalContext.instance.updateFeedBackFile(context, "i/file/upload", s, callback);
    }

    /**
     * i goes straight into page, while the page size is fixed at 10 whatever the caller needs.
     */
    public static void getLoginLog(Activity context, int i, ICallback<List<LoginLogBean>> callback){
        LoginLogParam p = new LoginLogParam();
        p.page = i;
        p.size = 10;
        PersonalContext.instance.getLoginLog(context,"i/user/loginLog/query.page", JSONUtils.toJsonString(p), callback);
    }

    public static void getDeviceDetail(Activity context, String deviceId, ICallback<DeviceDetailBean> callback) {
        LoginLogDetailParam p = new LoginLogDetailParam();
        p.deviceId = deviceId;
        PersonalContext.instance.getDeviceDetail(context,"i/device/detail", JSONUtils.toJsonString(p), callback);
    }

    public static void setDeviceEnable(Activity context, String deviceId, boolean enable, ICallback callback) {
        DeviceEnableParam p = new DeviceEnableParam();
        p.setDeviceId(deviceId);
        p.setEnable(enable);
        PersonalContext.instance.setDeviceEnable(context,"i/device/enable", JSONUtils.toJsonString(p), callback);
    }

    public static void setDeviceLose(Activity context, String deviceId, boolean lose, ICallback callback) {
        DeviceLoseParam p = new DeviceLoseParam();
        p.setDeviceId(deviceId);
        p.setLose(lose);
        PersonalContext.instance.setDeviceLose(context,"i/device/lose", JSONUtils.toJsonString(p), callback);
    }


    public static void setDeviceUnbind(Activity context, String deviceId, ICallback callback) {
        DeviceUnbindParam p = new DeviceUnbindParam();
        p.setDeviceId(deviceId);
        PersonalContext.instance.setDeviceUnbind(context,"i/device/unbind", JSONUtils.toJsonString(p), callback);
    }

    public static void setDeviceRename(Activity context, String deviceId, String deviceName, ICallback callback) {
        DeviceRenameParam p = new DeviceRenameParam();
        p.setDeviceId(deviceId);
        p.setName(deviceName);
        PersonalContext.instance.setDeviceUnbind(context,"i/device/rename", JSONUtils.toJsonString(p), callback);
    }

    public static void getDeviceList(Activity context, ICallback<List<BindingDeviceBean>> callback) {
        PersonalContext.instance.getDeviceList(context,"i/device/query.token", callback);
    }

    /**
     * Old and new passwords go in one body; nothing here checks that they differ or are non-empty.
     */
    public static void setPassWord(Activity context, String oldPass, String newPass, ICallback callback) {
        SetPasswordParam s = new SetPasswordParam();
        s.oldPass = oldPass;
        s.newPass = newPass;
        PersonalContext.instance.setPassword(context,"i/user/setPassword", JSONUtils.toJsonString(s), callback);
    }

    /**
     * getFace_check below makes the same call and changes only the endpoint path.
     */
    public static void getFace_user_permission(Activity context, ICallback callback) {
        PersonalContext.instance.getFace_user_permission(context,"i/face/user/permission",  callback);
    }
    public static void getFace_check(Activity context, ICallback callback) {
        PersonalContext.instance.getFace_user_permission(context,"i/face/check",  callback);
    }

    /**
     * Uses an am/ path and, like several methods below, treats setPassword as a generic carrier
     * for a JSON request.
     */
    public static void resetPassWord(Activity context, String name, String phone, String code, String password, ICallback callback) {
        ResetPasswordParam s = new ResetPasswordParam();
        s.username = name;
        s.mobile = phone;
        s.code = code;
        s.password = password;
        PersonalContext.instance.setPassword(context,"am/user/resetPassword", JSONUtils.toJsonString(s), callback);
    }

    /**
     * Takes a plain Context unlike most methods here, and sets only password, leaving username,
     * mobile and code null.
     */
    public static void setGesturePassWord(Context context, String passWord, ICallback callback) {
        SetGesturePasswordParam s = new SetGesturePasswordParam();
        s.password = passWord;
        PersonalContext.instance.setPassword(context,"i/user/gesturePassword", JSONUtils.toJsonString(s), callback);
    }

    public static void getCode(Activity context, String name, String phone, ICallback callback) {
        SendCodeParam s = new SendCodeParam();
        s.username = name;
        s.mobile = phone;
        PersonalContext.instance.setPassword(context,"am/user/sendCode", JSONUtils.toJsonString(s), callback);
    }

    public static void checkCode(Activity context, String phone, String code, ICallback callback) {
        CheckCodeParam s = new CheckCodeParam();
        s.mobile = phone;
        s.code = code;
        PersonalContext.instance.setPassword(context,"am/user/verifyCode", JSONUtils.toJsonString(s), callback);
    }

    public static void getUserDetail(Activity context, ICallback callback) {
        PersonalContext.instance.getUserDetail(context,"i/user/userInfo",  callback);
    }

    /**
     * Fills only mobile and uses an i/ path, whereas getCode also sends username to an am/ path.
     */
    public static void getSecondCheckCode(Activity context, String phone, ICallback callback) {
        SendCodeParam s = new SendCodeParam();
        s.mobile = phone;
        PersonalContext.instance.setPassword(context,"i/user/sendCode", JSONUtils.toJsonString(s), callback);
    }

    /**
     * Reuses CheckCodeParam, so the body has the same mobile and code shape as checkCode but goes
     * to the device bind path.
     */
    public static void bindDevice(Activity context, String phone, String code, ICallback callback) {
        CheckCodeParam s = new CheckCodeParam();
        s.mobile = phone;
        s.code = code;
        PersonalContext.instance.setPassword(context,"i/device/bind", JSONUtils.toJsonString(s), callback);
    }

    /**
     * Serializes the caller's object whole, so any field left null is up to the caller.
     */
    public static void setPersonal(Activity context, SetPersonalDetailParam parm, ICallback callback) {
        PersonalContext.instance.setPassword(context,"i/user/updateInfo", JSONUtils.toJsonString(parm), callback);
    }

    /**
     * timestamp is the current epoch time in milliseconds as a decimal string, so repeated calls
     * send different bodies.
     */
    public static void getPrivacy(Activity context, ICallback callback) {
        PrivacyGetParam p = new PrivacyGetParam();
        p.timestamp = String.valueOf(System.currentTimeMillis());
        PersonalContext.instance.setPassword(context,"i/privacy/getPrivacy", JSONUtils.toJsonString(p), callback);
    }

    public static void setPrivacy(Activity context, String privacy,ICallback callback) {
        PrivacySetParam p = new PrivacySetParam();
        p.setPrivacyType(privacy);
        PersonalContext.instance.setPassword(context,"i/privacy/setPrivacy", JSONUtils.toJsonString(p), callback);
    }

    /**
     * Gson turns the one-entry map into a JSON object, so aliasName abc gives {"aliasName":"abc"},
     * and under Gson's defaults a null aliasName is dropped, giving {}.
     */
    public static void getEnterConfig(Activity context, String aliasName, ICallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("aliasName",aliasName);
        String json = new Gson().toJson(map);

        PersonalContext.instance.getEnterConfig(context,null, json, callback);
    }

    /**
     * The path is the cache directory plus /applog/appEvent.log, and unlike feedBackFile the
     * file's existence is not checked before it is passed on.
     */
    public static void UploadAppEventLog(Activity context,  ICallback callback) {
        File file = new File(context.getCacheDir() + "/applog/appEvent.log");
        PersonalContext.instance.UploadAppEventLog(context,"am/logFile/upload", file, callback);
    }
}
