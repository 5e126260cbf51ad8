/*
 * Appends app lifecycle events, one JSON object per line, to applog/appEvent.log under a root
 * directory set through initRootFilePath, which has to run before any write. Three
 * writeLandingState overloads each fill one of three record classes: a plain event, an H5 app
 * event, or a launch record with device and version details. Each record is serialized with
 * JSONUtils and handed to writeMsg, which adds the newline and passes it to writeException for the
 * append itself. readException and delete work from the external storage state instead.
 */
package com.talrira.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talrira.im.utils.AppUtils;
import com.talrira.im.utils.ApplicationUtils;
import com.talrira.im.utils.JSONUtils;
import com.talrira.im.utils.PermissionsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * 应用事件记录
 */
public final class AppEventUtil {

    /**
     * Shared by every write and by delete; it stays null until initRootFilePath runs and is
     * concatenated directly with the leading-slash paths below.
     */
    private static String mRootFilePath; // 文件写入根目录
    /**
     * Relative to mRootFilePath, so the log lands at root + /applog/appEvent.log; writeException
     * creates the /applog directory first.
     */
    private static final String FILE_NAME = "/applog/appEvent.log"; // 文件名

    private AppEventUtil()  {
    }

    public static void initRootFilePath(String rootFilePath){
        // Only stores the path; no directory is created until the first write.
        mRootFilePath = rootFilePath;
        Log.e("Jooper","______________:"+mRootFilePath);
    }

    /**
     * Record built by the single-argument writeLandingState: event name, user id and epoch
     * milliseconds.
     */
    public static class LandingState {
        private String sType;  // 事件类型:应用启动,应用退出，应用进入后台,应用切换到前台,被系统杀死，内存告警,应用主动退出登录
        private String userId; // 客户号
        private long currentTimeStamp; // 时间戳

        private LandingState() {
        }

        public String getsType() {
            return sType;
        }

        public void setsType(String sType) {
            this.sType = sType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Boxes the primitive field, so callers always get a non-null Long; the matching setter
         * unboxes, so passing it null throws NullPointerException.
         */
        public Long getCurrentTimeStamp() {
            return currentTimeStamp;
        }

        public void setCurrentTimeStamp(Long currentTimeStamp) {
            this.currentTimeStamp = currentTimeStamp;
        }
    }

    /**
     * Record for the integer-coded overload; appType starts as H5OL, but that overload always
     * overwrites it with its second argument, even when that is null.
     */
    public static class H5State {
        private String sType;  // 事件类型:应用启动,应用退出，应用进入后台,应用切换到前台,被系统杀死，内存告警,应用主动退出登录
        private String userId; // 客户号
        private long currentTimeStamp; // 时间戳
        private String versionCode; // 版本号
        private String appType="H5OL"; // 应用类型:默认H5OL
        private String appId; // 应用ID

        private H5State() {
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getsType() {
            return sType;
        }

        public void setsType(String sType) {
            this.sType = sType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Long getCurrentTimeStamp() {
            return currentTimeStamp;
        }

        public void setCurrentTimeStamp(Long currentTimeStamp) {
            this.currentTimeStamp = currentTimeStamp;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }
    }

    /**
     * Launch record filled by the Context overload; any field whose lookup fails stays null and is
     * still serialized with the rest.
     */
    public static class AppLanch {
        private String sType;  // 事件类型
        private String userId; // 客户号
        private String deviceId; // 设备IMEI/UUID
        private String systemName; // 操作系统类型:Android/iOS/WEB(固定值)
        private String systemVersion; // 客户端手机系统版本
        private String appVersion; // 应用版本号
        private String codeVersion; // 应用代码版本号
        private String model; // 手机型号
        private long currentTimeStamp; // 时间戳
        //手机厂商
        private String name;

        private AppLanch() {
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSystemName() {
            return systemName;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getCodeVersion() {
            return codeVersion;
        }

        public void setCodeVersion(String codeVersion) {
            this.codeVersion = codeVersion;
        }

        public long getCurrentTimeStamp() {
            return currentTimeStamp;
        }

        public void setCurrentTimeStamp(long currentTimeStamp) {
            this.currentTimeStamp = currentTimeStamp;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public String getsType() {
            return sType;
        }

        public void setsType(String sType) {
            this.sType = sType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 追加一行记录到事件文件
     */
    private static void writeMsg(String msg){
        // Terminates each record with a newline so the file holds one record per line; the
        // directory argument matches the directory part of FILE_NAME so mkdirs prepares the right
        // folder.
        writeException(msg + "\n", "/applog", FILE_NAME);
    }

    /**
     * 记录应用事件
     */
    public static void writeLandingState(AppEventType type){
        LandingState landingState = new LandingState();
        landingState.setsType(type.getName());
        landingState.setCurrentTimeStamp(System.currentTimeMillis());
        // The user id is read at write time, so the record carries whoever is logged in when the
        // event fires.
        landingState.setUserId(AppUtils.getUser().getUserId());
        writeMsg(JSONUtils.toJsonString(landingState));
    }

    /**
     * Maps classification1 to an event name: 6 gives mAppLaunch, 7 gives mAppClose, and any other
     * value leaves sType null in the written record. classification2 becomes appType,
     * classification3 appId, classification4 versionCode.
     */
    public static void writeLandingState(int classification1,String classification2,String classification3,String classification4){
        H5State h5State = new H5State();
        if (classification1 == AppEventType.mAppLaunch.getValue()){
            h5State.setsType(AppEventType.mAppLaunch.getName());
        }
        if (classification1 == AppEventType.mAppClose.getValue()){
            h5State.setsType(AppEventType.mAppClose.getName());
        }
         h5State.setCurrentTimeStamp(System.currentTimeMillis());
         h5State.setUserId(AppUtils.getUser().getUserId());
         h5State.setAppType(classification2);
         h5State.setAppId(classification3);
         // A null classification4 leaves versionCode at its null default.
         if (classification4!=null){
             h5State.setVersionCode(classification4);
         }
         writeMsg(JSONUtils.toJsonString(h5State));
    }

    /**
     * 记录APP启动信息
     * @param type
     * @param context
     */
    @SuppressLint("MissingPermission")
    public static void writeLandingState(AppEventType type, Context context) {

        // Without READ_PHONE_STATE the whole launch record is dropped, not just the device id;
        // nothing is written.
        if(!PermissionsUtils.isGrantedPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},context)){
            return;
        }
        AppLanch appLanch = new AppLanch();
        appLanch.setsType(type.getName()); // 设置事件类型
        appLanch.setCurrentTimeStamp(System.currentTimeMillis()); // 设置时间戳
        appLanch.setUserId(AppUtils.getUser().getUserId()); // 设置用户号
        // 设置设备唯一标识符
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
        // When the service lookup returns null the record carries no deviceId.
        if (tm != null) {
            try {
                // A SecurityException here is caught so the rest of the record is still written,
                // with deviceId left null.
                appLanch.setDeviceId(tm.getDeviceId());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // SystemName SystemVersion AppVersion CodeVersion Model
        appLanch.setSystemName("ANDROID"); // 设置操作系统类型
        PackageManager manager = context.getPackageManager();
        try {
            // Looks up this app's own package; versionName becomes appVersion and the integer
            // versionCode is stored as its decimal string, e.g. 42 becomes "42".
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appLanch.setAppVersion(packageInfo.versionName);
            appLanch.setCodeVersion(String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup both version fields stay null, but the record is still written.
            e.printStackTrace();
        }
        // Build.MODEL goes to model, Build.VERSION.RELEASE to systemVersion and Build.BRAND to
        // name.
        appLanch.setModel(Build.MODEL);
        appLanch.setSystemVersion(Build.VERSION.RELEASE);
        appLanch.setName(Build.BRAND);
        //写入数据
        writeMsg(JSONUtils.toJsonString(appLanch));

    }


    /**
     * 写
     * A 通过RandomAccessFile类来操作
     * B 不使用缓冲区直接操作文件流，文件根路径/applog ,文件名appEvent.log
     */
    private static void writeException(String msg,String filePath,String dbName) {
        // Any exception, including I/O errors, is printed and swallowed, so callers never learn
        // that a record was lost.
        try {
            // Creates the directory chain first; opening the file would fail if the /applog folder
            // were missing.
            File dirFile = new File(mRootFilePath+filePath);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
            File file = new File(mRootFilePath+dbName);
            // Mode rw creates the file when absent, and try-with-resources closes it after every
            // single record.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // Seeking to the current length turns the write into an append, e.g. a 120-byte
                // file receives the next record starting at offset 120.
                raf.seek(file.length());
                // getBytes encodes with the platform default charset.
                raf.write(msg.getBytes());
            }
            // Echoes the record to the log only after the write returned without an exception.
            LogUtil.i("appevent:", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读
     */
    private static String readException() {
        try {
            // Reads from the external storage root plus FILE_NAME rather than from mRootFilePath;
            // returns null when storage is not mounted or on any exception.
            String sdStatus = Environment.getExternalStorageState();
            if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                return null;
            }
            File externalStorageDir = Environment.getExternalStorageDirectory();
            FileInputStream is = new FileInputStream(externalStorageDir.getCanonicalPath() + FILE_NAME);
            // Closing the readers also closes the FileInputStream they wrap.
            try (InputStreamReader reader = new InputStreamReader(is);
                 BufferedReader br = new BufferedReader(reader)) {
                String line;
                StringBuilder sb = new StringBuilder("");
                // readLine strips the newlines, so records come back joined end to end, e.g. lines
                // {a} and {b} return as {a}{b}.
                while((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void delete() {
        try {
            String sdStatus = Environment.getExternalStorageState();
            // Acts only when external storage is mounted; otherwise the event file is left in
            // place.
            if(sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                File externalStorageDir = Environment.getExternalStorageDirectory();
                // The cache applog directory under the app's external data path is created here
                // even though the file below is deleted under the configured root path.
                File dirFile = new File(externalStorageDir.getCanonicalPath() + "/Android/data/" + ApplicationUtils.getPackageName()+ "/cache" + "/applog");
                if(!dirFile.exists()){
                    dirFile.mkdirs();
                }
                // 删除事件文件
                File appEventFile = new File(mRootFilePath + FILE_NAME);
                // The boolean result is ignored, so the log line below is written whether or not a
                // file existed or was removed.
                appEventFile.delete();
                LogUtil.i("appevent:", "上传并删除");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
