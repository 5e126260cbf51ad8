/*
 * Host-side contract that the lock module calls for everything outside itself: login state,
 * logging in by password, phone code, face, third-party token or proxy, user profile values, theme
 * and button styling, preferences, and fingerprint or gesture actions. Because it extends
 * LockListener and ILockCycle, one implementation also serves as a LockListener and handles the
 * module lifecycle calls.
 */
package com.talrira.feature.newlock

import android.app.Activity
import android.content.Context

import com.talrira.business.deviceverify.VerifyDeviceEntity
import com.talrira.common.ICallback
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.feature.login.api.LoginData
import com.talrira.feature.userinfo.model.User
import com.talrira.im.api.base.BaseResponse2

import java.lang.ref.WeakReference
import java.util.HashMap

interface ILockCallBack : LockListener, ILockCycle {

    fun isLogged(): Boolean
    fun getConfig(context: Context): Boolean
    fun logoutAndGoSecondLoginPage(context: Context)
    /**
     * Takes the context as a WeakReference, so this call does not keep the context alive. The
     * result may be null.
     */
    fun getSolidUserForLogin(contextWeakReference: WeakReference<Context>): VerifyDeviceEntity?
    fun usFaceLogin(context: Context):Boolean
    fun doFaceRecognition(context: Context)
    fun loginBackgroundIsFull(): Boolean
    fun isFaceRecognitionSwitchOn(): Boolean
    fun showLoginUername(context: Context): Boolean
    fun doFaceLogin(context: Context)
    fun gotoFindBackPasswordActivity(context: Context)
    fun sendCode(context: Activity, callback: ICallback<Any>)
    /**
     * Each login variant delivers the resulting LoginData through the supplied ICallback instead
     * of returning it.
     */
    fun doLoginWithThirdToken(context: Activity, identityCode:String,thirdToken:String, callback: ICallback<LoginData>)
    /**
     * Overloads the Context-only doFaceLogin above with an image path and a callback.
     */
    fun doFaceLogin(context: Activity, faceImgPath: String, callback: ICallback<LoginData>)
   fun doLoginWithPhoneCode(context: Activity, identityCode:String, loginMode:String, callback: ICallback<LoginData>)
    fun doBambooCloudSmsLogin(context: Activity, mobile:String, verCode:String,callback: ICallback<LoginData>)
    fun getLogin_module(context: Context): String
    fun loginButtonTextColor() : Int
    fun loginButtonColor(): String
    /**
     * Takes a request path and optional JSON and hands a BaseResponse2 of String to the callback.
     */
    fun getPhoneCode(path:String, json:String?, callback: ICallback<BaseResponse2<String>>)
    val userAppPreferenceHelper: UserAppPreferenceHelper
    val themeColor : Int
    val userIcon:String
    val nickname:String
    val userAccount:String
    fun useTheme(): Boolean
    fun isFaceRecognitionEnable(): Boolean
    fun loginFontStyleIsDark(): Boolean
    fun doFingerPrintCheck(): Boolean
    val currentUser: User
    val userMobile: String
    val j_Code: String
    fun doFingerprintAuthenticate()
    fun setGesturePassword(context: Context, gesPaw: String)
    fun doFinish()
    fun doLoginWithProxy(activity: Activity, username: String, callback: ICallback<LoginData>)

    fun changeGesture()

    /**
     * 登录逻辑
     *
     * @param context 上下文
     * @param password 密码
     * @param loginType 登录的类型
     * @param username 用户名
     * @param addParam 附加参数
     * @param callback 登录的回调
     */
    fun doLogin(context: Activity, password: String, loginType: String, callback: ICallback<LoginData>,  username: String = "",addParam: HashMap<String, String>? = null)

}
