/*
 * Serializable login request: callers fill the credential and login mode fields, and the nested
 * Device fills its own brand, model and OS details from android.os.Build when it is constructed.
 * Because both classes are Serializable, a LoginParam and its Device can be passed or stored as
 * one object.
 */
package com.talrira.feature.login.api;

import android.os.Build;

import java.io.Serializable;

public class LoginParam implements Serializable {
    public String loginType;        //登录类型
    public String pwdType;      //密码类型
    public String platform;     //登录平台
    public String username;     //登录用户名
    public String thirdToken;   //绑定登录token
    public String password;     //登录密码
    public Device device;

    public static class Device implements Serializable {
        public String deviceId;     //   设备id
        public String platform = "aPhone";     //    平台
        public String productName;   //   品牌
        public String osName;       //手机系统
        public String osVersion;     //   手机系统版本
        public String imeiAndMeid;  //   手机序列化码，此处取品牌
        public String latitude;     //   纬度
        public String longitude;     //  经度
        public String modelName;        //型号名称
        /**
         * Reads Build when the object is created. deviceId, latitude and longitude stay null until
         * a caller sets them.
         */
        public Device(){
            this.modelName = Build.MODEL;
            this.productName = Build.BRAND;
            this.osName = "Android";
            this.osVersion = Build.VERSION.RELEASE;
            this.imeiAndMeid = Build.BRAND;
        }
    }
}
