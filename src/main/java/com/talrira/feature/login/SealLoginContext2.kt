/*
 * Extends SealLoginContext with a concrete login flow. post sends the login JSON through OkGo,
 * adjusts the response code, checks the device against the returned user when a user id is
 * present, and reports the outcome to an ICallback<LoginData>. saveCurrentUserInfo then stores the
 * user and token through AppUtils, adds common request headers built from that token, sets the
 * gesture lock password and fetches the user detail in the background. gotoMainActivity picks the
 * launcher, the main screen or the login screen, depending on whether BusinessContext.user
 * validates, and then finishes the login activity. The device-verification getters return data
 * only while the useVerifyDevicePolicy flag is on.
 */
package com.talrira.feature.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.business.api.ApiUtils
import com.talrira.business.deviceverify.VerifyDeviceEntity
import com.talrira.common.ICallback
import com.talrira.feature.faceId.FaceIDExport
import com.talrira.feature.login.api.LoginData
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.api.UserDetailBean
import com.talrira.feature.userinfo.model.User
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.ui.home.startMainActivity
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.im.utils.UserInfoManager
import com.talrira.util.DeviceHelper
import com.talrira.util.UserInfoHelper
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response

/**
 * 登录相关操作
 */
class SealLoginContext2(application: Application) : SealLoginContext(application) {

    companion object {
        private const val TAG = "LoginContext"
    }

    init {
        // Runs once per instance and adds LoginActivity's class name to the shared
        // BusinessContext.lockSkipActivityNameList.
        BusinessContext.lockSkipActivityNameList.add(LoginActivity::class.java.name)
    }

    /**
     * 登录成功之后调到首页
     */
    override fun gotoMainActivity(loginActivity: Activity) {
        // Runs on the main dispatcher because it starts activities; GlobalScope means the
        // coroutine is not tied to loginActivity's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            // A null BusinessContext.user counts as invalid, just like validateUser() returning
            // false, and reopens LoginActivity.
            if (BusinessContext.user?.validateUser() == true) {
                // When the appWidgetBack2Source flag is set, the app drops to the launcher instead
                // of opening the main screen; the flag defaults to false.
                if (BuildConfigUtil.getBoolean("appWidgetBack2Source", false)) {
                    back2Home(loginActivity)
                } else {
                    startMainActivity(loginActivity, 0, false)
                }
            } else {
                LoginActivity.start(loginActivity)
            }
            // Happens in every branch: the location provider is released and the login activity is
            // finished once the next screen has been started.
            BusinessContext.mLocationProvider?.release()
            loginActivity.finish()
        }
    }

    /**
     * 获取单用户的用户名
     */
    override fun getSolidUserNameForLogin(contextReference: WeakReference<Context>): String? {
        val deviceVerification = BusinessContext.deviceVerify?.getDeviceVerification(contextReference)
        // Returns a username only when the policy flag is on and a verification exists; a null
        // deviceVerify or a null user_info also yields null.
        return if (BuildConfigUtil.getBoolean("useVerifyDevicePolicy", false) && deviceVerification != null) {
            deviceVerification.user_info?.username
        } else {
            null
        }
    }

    /**
     * 获取单用户的用户信息
     */
    override fun getSolidUserForLogin(contextWeakReference: WeakReference<Context>?): VerifyDeviceEntity? {
        val deviceVerification =
            BusinessContext.deviceVerify?.getDeviceVerification(contextWeakReference!!)
        // Unlike the username getter, this returns the whole entity, and it can still return null
        // while the flag is on if deviceVerify is null.
        return if (BuildConfigUtil.getBoolean("useVerifyDevicePolicy", false)) {
             deviceVerification
        } else {
            null
        }
    }

    /**
     * 登录成功后，保存用户信息，并将app 切换到登录用户
     */
    override fun saveCurrentUserInfo(activity: Activity?, data: LoginData) {
        // The login data must carry a user, so callers should pass only successful login
        // responses.
        val user = data.user!!
        // update the user info in locally.
        val spUser = User()
        spUser.userId = user.id
        spUser.userName = user.username
        spUser.realName = user.name
        spUser.password = user.password
        spUser.gender = user.gender
        spUser.empLivingPhoto = user.icon
        spUser.imid = user.imid
        spUser.gesturePassword = user.gesturePassword
        //登录成功后数据设置完毕，保存用户
        spUser.mobile = user.mobile
        // Records the save time in epoch milliseconds.
        spUser.apiTimeStamp = System.currentTimeMillis()
        spUser.jobNnumber = user.jobNumber
        spUser.oaUser = user.oaUser
        // Saved before the gesture password step below, which reads the user back through
        // AppUtils.getUser().
        AppUtils.saveUser(spUser)

        val tokenInfo = AppUtils.getTokenInfo()
        tokenInfo.did = data.deviceId
        tokenInfo.uid = spUser.userId
        // 有可能服务器没有返回当前token，就会取值为""
        val usertoken = data.usertoken
        // Falls back to the token nested in user when the top-level token is null or empty. For
        // example, usertoken "" with user.usertoken "t1" stores "t1".
        tokenInfo.userToken = if (TextUtils.isEmpty(usertoken)) user.usertoken else usertoken
        AppUtils.saveTokenInfo(tokenInfo)

        val httpHeaders = HttpHeaders()
        httpHeaders.put("Content-Type", "application/json")
        // Read back after saveTokenInfo so that the header carries the token chosen above.
        val mUserToken = AppUtils.getTokenInfo().userToken
        val jsonStr =
            JSONUtils.toJsonString(UserAgent(activity, mUserToken, DeviceHelper.getDeviceID(activity)))
        httpHeaders.put("Emp-Info", jsonStr)
        // Emp-Info carries the UserAgent JSON built from the activity, token and device ID;
        // addCommonHeaders attaches it to OkGo requests made from now on.
        OkGo.getInstance().addCommonHeaders(httpHeaders)
        LockManager.instance.setPassword(
            LockManager.LOCK_TYPE_GESTURE,
            AppUtils.getUser().gesturePassword ?: ""
        )
        // The request is asynchronous. The detail is stored and the face ID module initialised
        // only in onSuccess, after this method has already returned.
        PersonalContext.instance.getUserDetail(
            activity,
            "i/user/userInfo", object : ICallback<UserDetailBean>(
                UserDetailBean::class.java
            ) {
                override fun onSuccess(data: UserDetailBean) {
                    UserInfoManager.saveCurrentUserInfo(UserInfoHelper.convertUserInfo(data, application))
                    FaceIDExport.moduleSecInit()
                }
            })
    }

    //用户登录之后跳转到home，不退出应用
    private fun back2Home(activity: Activity?) {
        val main = Intent(Intent.ACTION_MAIN)
        // ACTION_MAIN with CATEGORY_HOME opens the launcher and leaves the app running behind it;
        // a null activity starts nothing.
        main.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        main.addCategory(Intent.CATEGORY_HOME)
        activity?.startActivity(main)
    }

    override fun post(
        activityWeakReference: WeakReference<Activity>,
        path: String?,
        json: String?,
        callback: ICallback<LoginData>?
    ) {
        Log.d(TAG, "post(),path:" + path)
        try {
            // If the activity has been collected, the !! throws, and the catch below turns that
            // into an error toast and callback?.onError().
            val activity = activityWeakReference.get()!!
            // The path is resolved to a full URL through getApiUrl with J_ECODE, and json is sent
            // as the request body.
            OkGo.post<Any>(AppUtils.getApiUrl(path, AppUtils.J_ECODE)).upJson(json)
                .execute(object : BaseModelCallback2<LoginResponse2>(LoginResponse2::class.java) {
                    override fun onSuccess(
                        moaResponse: LoginResponse2?,
                        call: Call?,
                        response: Response?
                    ) {
                        Log.d(TAG, "post().onSuccess(),code:" + moaResponse?.code)
                        // 403 按 404 处理
                        if (moaResponse != null && moaResponse.code == 403) {
                            // Raising 403 to 404 here means super.onSuccess and the toast check
                            // below both see code 404.
                            moaResponse.code = moaResponse.code + 1
                        }
                        super.onSuccess(moaResponse, call, response)
                        // A true result means the response was treated as an API error, so login
                        // fails without reading data.
                        if (ApiUtils.showApiSucceedErrorToast(moaResponse, false)) {
                            callback?.onError()
                            return
                        }
                        val userid = moaResponse?.data?.user?.id ?: ""
                        // With no user id there is no device check, and the data is passed on as
                        // it stands.
                        if (TextUtils.isEmpty(userid)) {
                            callback?.onSuccess(moaResponse!!.data)
                        } else {
                            // The activity captured above is wrapped again for verifyDevice2User,
                            // shadowing the parameter of the same name.
                            val activityWeakReference = WeakReference<Activity>(activity)
                            // When BusinessContext.deviceVerify is null, the check counts as
                            // passed; otherwise its result chooses between onSuccess and onError.
                            val verifySuccess =
                                BusinessContext.deviceVerify?.verifyDevice2User(
                                    activityWeakReference,
                                    userid,
                                    null
                                ) ?: true
                            if (verifySuccess) {
                                callback?.onSuccess(moaResponse!!.data)
                            } else {
                                callback?.onError()
                            }
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        Log.d(TAG, "post().onError()")
                        // Handles network or parse failure: the base handling runs first, then a
                        // generic error toast is shown and the caller's onError is invoked.
                        super.onError(call, response, e)
                        AppUtils.showApiErrorToast()
                        callback?.onError()
                    }
                })
        } catch (e: Exception) {
            // Catches anything thrown while building or sending the request, including a lost
            // activity, and reports it the same way as a request error.
            Log.e(TAG, "login Exception:" + e.message, e)
            AppUtils.showApiErrorToast()
            callback?.onError()
        }
    }
}
