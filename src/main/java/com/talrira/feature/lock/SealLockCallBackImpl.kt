/*
 * Connects the lock and login screens to the app's user session, network APIs, face recognition
 * module and event bus by implementing the lock module's callback interface. Login routes
 * (password, third-party token, bamboo cloud password or SMS, phone code, face image, certificate
 * proxy) end in handleLogin, except doLoginWithPhoneCode, which repeats most of its steps inline.
 * That sequence stores the user, notifies BusinessContext.user and reports success to the caller.
 * It then runs an optional second check before requestForRongCloud and afterLogin open the main
 * screen. Unlock success and failure codes from LockManager become EventBus posts or toasts, and
 * LockManager is initialised with the current user's credentials in onModuleCreate and
 * logoutAndGoSecondLoginPage.
 */
package com.talrira.feature.lock

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import cn.talrira.util.BuildConfigUtil

import com.talrira.badger.AppBadgerManager
import com.talrira.business.BusinessContext
import com.talrira.business.bambooCloud.IBambooCloudProvider
import com.talrira.business.bambooCloud.IEPassAuthCallback
import com.talrira.business.deviceverify.VerifyDeviceEntity
import com.talrira.business.user.UserInfoCreator
import com.talrira.common.ICallback
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider
import com.talrira.feature.faceId.FaceIDExport
import com.talrira.feature.login.APIUtils2
import com.talrira.feature.login.ILoginCallback
import com.talrira.feature.login.ISecondCheckCallback
import com.talrira.feature.login.LoginActivity
import com.talrira.feature.login.LoginContext
import com.talrira.feature.login.SealLoginContext
import com.talrira.feature.login.api.LoginData
import com.talrira.feature.login.api.LoginParam
import com.talrira.feature.newlock.ILockCallBack
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.LockMode
import com.talrira.feature.login.api.LoginDataUser
import com.talrira.feature.newlock.getInstance
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.SetPasswordResponse2
import com.talrira.feature.personal.ui.FindBackPasswordActivity
import com.talrira.feature.userinfo.model.User
import com.talrira.feature.webview.WebViewManager
import com.talrira.im.R
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.base.MyActivityManager
import com.talrira.im.event.EventManager
import com.talrira.im.ui.home.startMainActivity
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.im.utils.UserInfoManager
import com.talrira.im.view.LoadDialog
import com.talrira.theme.ThemeM
import com.talrira.util.AppEventType
import com.talrira.util.AppEventUtil
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.lzy.okgo.OkGo

import java.io.File
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.HashMap

import okhttp3.Call
import okhttp3.Response

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus

/**
 * The constructor context is kept in a property, but every override that takes its own context
 * parameter uses that parameter, because the parameter shadows the property inside those methods.
 */
class SealLockCallBackImpl(private val context: Context) : ILockCallBack {
    val TAG = "SealLockCallBackImpl"
    /**
     * Read once from the build config at construction, so this flag stays fixed for the life of
     * the instance.
     */
    val useBambooCloud: Boolean
    /**
     * Captured at construction, but doLogin and doBambooCloudSmsLogin reload it from
     * BusinessContext before use, so a provider registered after construction is still seen there.
     */
    var mBambooCloudProvider: IBambooCloudProvider? = null

    init {
        mBambooCloudProvider = BusinessContext.mBambooCloudProvider
        useBambooCloud = BuildConfigUtil.getBoolean("useBambooCloud")
    }

    /**
     * ILockCallBack
     */
    override val currentUser: User get() {
        // Fetched from AppUtils on every access rather than cached, so each read reflects whatever
        // user AppUtils holds at that moment.
        return AppUtils.getUser()
    }


    override fun setGesturePassword(context: Context, password: String) {
        // The callback is a new instance that nothing else holds, so the outcome of the request is
        // not reported to the caller of this method.
        ApiUtils.setGesturePassWord(context, password, ICallback(Any::class.java))
    }

    override fun isLogged(): Boolean {
        return AppUtils.isLogged()
    }

    override fun sendCode(context: Activity, callback: ICallback<Any>) {
        val user = currentUser
        val number = user.mobile
        // trim with it <= ' ' strips spaces and control characters, so a mobile made only of
        // whitespace counts as empty; this exit shows a toast and never calls the callback.
        if (number == null || number.trim { it <= ' ' }.isEmpty()) {
            ToastUtils.show("手机号码不得为空")
            return
        }
        // Accepts only 11-digit numbers that start with 1 followed by 3 to 9, e.g. 13812345678;
        // any other shape stops before a request is sent.
        if (!number.matches("[1][3456789]\\d{9}".toRegex())) {
            ToastUtils.show("手机号码不正确")
            return
        }
        LoadDialog.show(context, "获取中")
        // The request body is the JSON object {"mobile": number}, with the number already
        // validated above.
        var map = HashMap<String, String>()
        map.put("mobile", number)
        val requestJson = Gson().toJson(map)
        OkGo.post<Any>(AppUtils.getApiUrl("am/sec/sendCode", AppUtils.J_ECODE)).upJson(requestJson)
                .execute(object : BaseModelCallback2<SealLoginContext.LoginResponse2>(SealLoginContext.LoginResponse2::class.java) {
                    override fun onSuccess(loginResponse2: SealLoginContext.LoginResponse2, call: Call, response: Response) {
                        super.onSuccess(loginResponse2, call, response)
                        // When showApiSucceedErrorToast returns true the caller gets onError and
                        // no data. Otherwise getData() must be non-null, because the !! on it
                        // throws inside the network callback.
                        if (AppUtils.showApiSucceedErrorToast(loginResponse2)) {
                            callback.onError()
                            return
                        }
                        callback.onSuccess(loginResponse2.getData()!!)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback.onError()
                    }
                })
    }

    override fun getLogin_module(context: Context): String {
        // A missing login_module is returned as an empty string, so callers always receive a
        // non-null value.
        return AppConfigUtils.getAppConfigInfo(context).login_module ?: ""
    }

    override fun usFaceLogin(context: Context): Boolean {
        return AppConfigUtils.getAppConfigInfo(context).isFace_login
    }

    override fun showLoginUername(context: Context): Boolean {
        // True only when unlock_page_property is exactly "username"; any other value, including an
        // empty one, gives false.
        return getUnlockPageProperty(context) == "username";
    }
    fun getUnlockPageProperty(context: Context) :String{
        return AppConfigUtils.getAppConfigInfo(context).unlock_page_property
    }

    override fun setFaceRecognitionSwitchOn(isop: Boolean) {
        FaceIDExport.setFaceIdSwitchStatus(isop)
    }

    override fun getFace_user_permission(context: Context, url: String, callBack: ICallback<Any?>) {
        // url is a relative API path resolved with J_ECODE. The Emp-Info header carries a JSON
        // UserAgent built from the stored user token and did, and on success only the response
        // code is passed on, not its data.
        OkGo.post<Any>(AppUtils.getApiUrl(url, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .execute(object : BaseModelCallback2<SetPasswordResponse2>(SetPasswordResponse2::class.java) {
                    override fun onSuccess(setPasswordResponse2: SetPasswordResponse2, call: Call, response: Response) {
                        super.onSuccess(setPasswordResponse2, call, response)
                        callBack.onSuccess(setPasswordResponse2.code)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callBack.onError()
                    }
                })
    }

    override fun logoutAndGoSecondLoginPage(context: Context) {
        // The landing event and the isJustLogout flag are written first, while
        // userAppPreferenceHelper still resolves the outgoing user's id.
        AppEventUtil.writeLandingState(AppEventType.AppLogout)
        userAppPreferenceHelper.putBoolean("isJustLogout", true);

        // currentUser and UserInfoManager are both read before AppUtils.logout at the end of the
        // method, so LockManager gets the credentials, avatar and name of the user who is leaving.
        val user = currentUser
        LockManager.getInstance().init(
                context,
                user.password,
                user.empLivingPhoto,
                user.realName,
                user.gender,
                user.jobNnumber
        )
        // The kickOffGotoFirstLoginPage build flag chooses between opening the full login activity
        // and letting LockManager show its own login-out screen.
        if (BuildConfigUtil.getBoolean("kickOffGotoFirstLoginPage")) {
            LoginActivity.start(context);
        } else {
            LockManager.getInstance().doLoginOut();
        }
        val userInfo = UserInfoManager.currentUserInfo
        // These static LockManager fields carry the leaving user's avatar and display name after
        // logout.
        LockManager.loginUserAvatar = userInfo.icon;
        LockManager.loginUserName = userInfo.name;
        AppUtils.logout(context);
    }

    override fun doFaceRecognition(context: Context) {
        FaceIDExport.startLiveRecognition(context)
    }

    override fun doFaceLogin(context: Context) {
        FaceIDExport.startFaceLogin(context)
    }

    override fun isFaceRecognitionEnable(): Boolean {
        return FaceIDExport.isModuleEnable()
    }

    override fun isFaceRecognitionSwitchOn(): Boolean {
        return FaceIDExport.isSwitchOn()
    }

    /**
     * Converts the login API's LoginData into the lock module's LoginData. Only deviceId,
     * secondCheck, usertoken and user are copied, and a null input gives null.
     */
    fun createUserData(data: LoginData?): com.talrira.feature.newlock.LoginData? {
        if (data == null) {
            return null
        }
        val loginData = com.talrira.feature.newlock.LoginData()
        loginData.deviceId = data.deviceId
        loginData.secondCheck = data.secondCheck
        loginData.usertoken = data.usertoken
        loginData.user = createLoginDataUser(data.user)
        return loginData
    }

    /**
     * Copies the user fields one by one and always assigns a fresh empty Additional instead of
     * copying the source's; a null user gives null.
     */
    private fun createLoginDataUser(user: com.talrira.feature.login.api.LoginDataUser?): LoginDataUser? {
        if (user == null) {
            return null
        }
        val loginDataUser = LoginDataUser()
        loginDataUser.cellPhone = user.cellPhone
        loginDataUser.id = user.id
        loginDataUser.duty = user.duty
        // usertoken is filled from the token field of the source user.
        loginDataUser.usertoken = user.usertoken
        loginDataUser.deptId = user.deptId
        loginDataUser.phone = user.phone
        loginDataUser.mobile = user.mobile
        loginDataUser.icon = user.icon
        loginDataUser.imid = user.imid
        loginDataUser.name = user.name
        loginDataUser.deptName = user.deptName
        loginDataUser.dutyName = user.dutyName
        loginDataUser.gender = user.gender
        loginDataUser.genderMemo = user.genderMemo
        loginDataUser.gesturePassword = user.gesturePassword
        loginDataUser.username = user.username
        loginDataUser.password = user.password
        loginDataUser.oaUser = user.oaUser
        loginDataUser.additional = LoginDataUser.Additional()
        return loginDataUser
    }

    /**
     * A null data returns at once, so neither callback method is called. The badge is hidden only
     * when hideBadge is exactly true, so a null flag shows it, and context must be non-null here
     * or the !! throws.
     */
    fun handleLogin(context: Activity?, password: String?, data: LoginData?, callback: ICallback<LoginData>) {
        if (data == null) {
            return
        }
        if (data.hideBadge == true) {
            AppBadgerManager(context!!).hide()
        } else {
            AppBadgerManager(context!!).show()
        }
        // username comes from the user stored before this login, because currentUser is read
        // before saveCurrentUserInfo below. Every call in this class passes an empty string as
        // password.
        data.user!!.username = currentUser.userName
        data.user!!.password = password
        data.deviceId = LoginContext.instance!!.deviceId
        // The user is saved and BusinessContext.user is notified before the callback fires, so the
        // caller's onSuccess already sees the new session.
        LoginContext.instance!!.saveCurrentUserInfo(context, data)
        BusinessContext.user!!.onLogin(context, UserInfoCreator.create(data)!!)
        // Success is reported before the second check and the chat connection. Failures in those
        // later steps only dismiss the dialog or show a toast, and never reach this callback.
        callback.onSuccess(data);
        // secondCheck must be present in the response, because the !! throws on null. When it is
        // true, requestForRongCloud runs only after the second check succeeds.
        val secondCheck = data.secondCheck!!
        if (secondCheck) {
            LoginContext.instance!!.onSecondCheck(context, data, object : ISecondCheckCallback {
                override fun onSuccess() {
                    requestForRongCloud(context, data)
                }

                override fun onError() {
                    LoadDialog.dismiss(context)
                }
            })
        } else {
            requestForRongCloud(context, data)
        }
    }

    /**
     * Takes a raw response: a response flagged by showApiSucceedErrorToast goes to onError,
     * otherwise its data is unwrapped. A null response or null data throws on the !!.
     */
    fun handleLogin(context: Activity?, password: String, response: SealLoginContext.LoginResponse2?, callback: ICallback<LoginData>) {
        if (AppUtils.showApiSucceedErrorToast(response)) {
            callback.onError()
            return
        }
        handleLogin(context, password, response?.getData()!!, callback)
    }

    /**
     * Sends a multipart form holding the current user's name and the captured face image file,
     * with an Emp-Info header from makeAppAgentInfo.
     */
    override fun doFaceLogin(context: Activity, faceImgPath: String, callback: ICallback<LoginData>) {
        val params = RequestParams()
        val user = currentUser
        params.put("username", user.userName)
        params.put("file", File(faceImgPath))

        val client = AsyncHttpClient()
        val url = AppUtils.getApiUrl("am/sec/auth/face", AppUtils.J_ECODE)
        client.addHeader("Emp-Info", AppUtils.makeAppAgentInfo(context))
        client.post(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(i: Int, headers: Array<Header>, bytes: ByteArray) {
                // Kotlin's String(ByteArray) decodes the body as UTF-8 before Gson parses it into
                // LoginResponse2.
                val str = String(bytes)
                // Any exception, whether from parsing or from handleLogin itself, is caught here
                // and reported through callback.onError.
                try {
                    val response: SealLoginContext.LoginResponse2 = Gson().fromJson(str, SealLoginContext.LoginResponse2::class.java)
                    handleLogin(context, "", response, callback)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.onError()
                }

            }

            // Any HTTP failure status or transport error reaches the caller as a plain onError,
            // with no toast from this class.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                callback.onError()
            }
        })
    }

    /**
     * Chooses the username sent to the server. With isAsUserName the username argument is ignored
     * and currentUser's name is used, except for thirdToken, where the password doubles as
     * username. For example, doLogin with loginType "thirdToken" and password "abc" sends username
     * "abc" and password "abc".
     */
    fun doPwdLoginReq(context: Activity?, username: String, password: String, isAsUserName: Boolean, loginType: String, callback: ICallback<LoginData>, extraInfos: HashMap<String, String>? = null) {
        val param = LoginParam()
        if (isAsUserName) {
            val user = currentUser
            param.username = user.userName
            if (loginType== "thirdToken"){
                param.username = password
            }
        } else {
            param.username = username
        }
        param.password = password
        param.loginType = loginType
        // On success the data goes to handleLogin with an empty password. If the server data is
        // null, handleLogin returns early and the callback gets neither onSuccess nor onError.
        APIUtils2().login(WeakReference<Activity?>(context), param.username, param.password, loginType, object : ICallback<LoginData?>() {
            override fun onSuccess(data: LoginData?) {
                handleLogin(context, "", data, callback)
            }

            override fun onError() {
                callback.onError()
            }
        }, extraInfos)
    }

    override fun doLoginWithProxy(activity: Activity, username: String, callback: ICallback<LoginData>) {
        // The URL is built from the certProxyHostAddress build value, defaulting to empty, plus
        // /interface/J_ECODE/am/sec/sfb/auth. The username travels only as the URL-encoded
        // KOAL_CERT_CN cookie.
        val path = "${BuildConfigUtil.getString("certProxyHostAddress", "")}/interface/${AppUtils.J_ECODE}/am/sec/sfb/auth"
        val encodeUsername = URLEncoder.encode(username)
        Log.d(TAG, "doLoginWithProxy(),path:$path,username:$username,cookie:KOAL_CERT_CN=$encodeUsername")
        // This try covers only building and enqueueing the request; OkGo runs the callbacks later,
        // outside it.
        try{
            OkGo.post<Any>(path).addCookie("KOAL_CERT_CN", encodeUsername).execute(object : BaseModelCallback2<SealLoginContext.LoginResponse2>(SealLoginContext.LoginResponse2::class.java) {
                override fun onSuccess(res: SealLoginContext.LoginResponse2?, call: Call?, response: Response?) {
                    Log.d(TAG, "doLoginWithProxy().post().onSuccess(),code:${res?.code.toString()}")
                    // code 为 403 时改为 404 后再交给父类处理
                    if (res != null && 403 == res.code) {
                        res.code += 1
                    }
                    super.onSuccess(res, call, response)
                    // Uses the business ApiUtils check with false as its second argument, unlike
                    // the AppUtils check used elsewhere in this class. A flagged response ends in
                    // onError before handleLogin.
                    if (com.talrira.business.api.ApiUtils.showApiSucceedErrorToast(res, false)) {
                        callback.onError()
                        return
                    }
                    handleLogin(activity, "", res, callback)

                }

                // Network failures show the generic API error toast as well as reporting onError.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    Log.d(TAG, "post().onError()")
                    super.onError(call, response, e)
                    AppUtils.showApiErrorToast()
                    callback.onError()
                }
            })
        }catch (e: Exception){
            Log.e(TAG, "login Exception:${e.message}",e)
            AppUtils.showApiErrorToast()
            callback.onError()
        }
    }

    /**
     * An empty username falls back to the current user's name. The bamboo cloud branch is tested
     * first, so when it is enabled and a provider exists, even a thirdToken request goes through
     * authByPwd. Only the plain usernamePwd branch forwards extra.
     */
    override fun doLogin(context: Activity, password: String, loginType: String, callback: ICallback<LoginData>, username: String, extra: HashMap<String, String>?) {
        var loginUsername = username
        if (loginUsername.isEmpty()) {
            loginUsername = currentUser.userName
        }
        mBambooCloudProvider = BusinessContext.mBambooCloudProvider
        if (useBambooCloud && mBambooCloudProvider != null) {
            if (mBambooCloudProvider != null) {
                val userName = loginUsername
                mBambooCloudProvider!!.authByPwd(context!!, loginUsername, password, object : IEPassAuthCallback {
                    override fun success(deviceID: String, encryptString: String) {
                        // The provider's encryptString replaces the password and loginType becomes
                        // "zhuyunSDK". Because isAsUserName is true, doPwdLoginReq sends
                        // currentUser's name, not userName.
                        doPwdLoginReq(context, userName, encryptString, true, "zhuyunSDK", callback)

                    }

                    // A bamboo failure dismisses the dialog and shows the formatted message, with
                    // a null msg shown as empty; the caller's callback is not invoked.
                    override fun error(msg: String?) {
                        LoadDialog.dismiss(context)
                        val message = String.format(context.getString(R.string.login_bamboo_login_failure), msg
                                ?: "")
                        ToastUtils.showWithoutDelay(message)
                    }
                })
            }
        } else if(loginType=="thirdToken"){
            doPwdLoginReq(context, password, password, true, "thirdToken", callback)
        } else {
            doPwdLoginReq(context, loginUsername, password, false, "usernamePwd", callback, extra)
        }
    }

    /**
     * Without a bamboo cloud provider this does nothing and the callback is never called. On
     * success, doPwdLoginReq sends currentUser's name with the encrypted string as password.
     */
    override fun doBambooCloudSmsLogin(context: Activity, mobile: String, verCode: String, callback: ICallback<LoginData>) {
        val userName = currentUser.userName
        mBambooCloudProvider = BusinessContext.mBambooCloudProvider
        if (mBambooCloudProvider != null) {
            mBambooCloudProvider!!.authBySms(context!!, mobile, verCode, object : IEPassAuthCallback {
                override fun success(deviceID: String, encryptString: String) {
                    doPwdLoginReq(context, userName, encryptString, true, "zhuyunSDK", callback)

                }

                override fun error(msg: String?) {
                    LoadDialog.dismiss(context)
                    val message = String.format(context.getString(R.string.login_bamboo_login_failure), msg
                            ?: "")
                    ToastUtils.showWithoutDelay(message)
                }
            })
        }
    }

    /**
     * Device verification runs whenever BusinessContext.deviceVerify exists. Its result is
     * returned only when the useVerifyDevicePolicy build flag is true (default false); otherwise
     * the result is dropped and null is returned.
     */
    override fun getSolidUserForLogin(contextWeakReference: WeakReference<Context>): VerifyDeviceEntity? {
        var verifyDevicePermissionReq: VerifyDeviceEntity? = null
        val deviceVerify = BusinessContext.deviceVerify
        if (deviceVerify != null) {
            verifyDevicePermissionReq = deviceVerify.getDeviceVerification(contextWeakReference)
        }
        return if (BuildConfigUtil.getBoolean("useVerifyDevicePolicy", false)) {
            verifyDevicePermissionReq
        } else null
    }

    /**
     * Logs in with the current user's mobile as username and the SMS code as password, under the
     * given loginMode, posted as JSON to am/sec/auth.
     */
    override fun doLoginWithPhoneCode(context: Activity, identityCode: String, loginMode: String, callback: ICallback<LoginData>) {
        val param = LoginParam()
        val user = currentUser
        param.username = user.mobile
        param.password = identityCode
        param.loginType = loginMode
        OkGo.post<Any>(AppUtils.getApiUrl("am/sec/auth", AppUtils.J_ECODE)).upJson(JSONUtils.toJsonString(param))
                .execute(object : BaseModelCallback2<SealLoginContext.LoginResponse2>(SealLoginContext.LoginResponse2::class.java) {
                    override fun onSuccess(loginResponse2: SealLoginContext.LoginResponse2, call: Call, response: Response) {
                        super.onSuccess(loginResponse2, call, response)
                        if (AppUtils.showApiSucceedErrorToast(loginResponse2)) {
                            callback.onError()
                            return
                        }
                        // This repeats handleLogin's steps inline, without the badge update and
                        // without rewriting username and password. It still needs non-null data
                        // and secondCheck because of the !!.
                        val data = loginResponse2.getData()!!
                        data.deviceId = LoginContext.instance!!.deviceId
                        LoginContext.instance!!.saveCurrentUserInfo(context, data)
                        BusinessContext.user!!
                                .onLogin(context!!, UserInfoCreator.create(data)!!)
                        callback.onSuccess(loginResponse2.getData())
                        val secondCheck = data.secondCheck!!
                        if (secondCheck) {
                            LoginContext.instance!!.onSecondCheck(context, loginResponse2.getData(), object : ISecondCheckCallback {
                                override fun onSuccess() {
                                    requestForRongCloud(context, loginResponse2.getData()!!)
                                }

                                override fun onError() {
                                    LoadDialog.dismiss(context)
                                }
                            })
                        } else {
                            requestForRongCloud(context, data)
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback.onError()
                    }
                })
    }

    /**
     * identityCode is sent as the username because isAsUserName is false, and the third-party
     * token is sent as the password.
     */
    override fun doLoginWithThirdToken(context: Activity, identityCode: String, thirdToken: String, callback: ICallback<LoginData>) {
        doPwdLoginReq(context, identityCode, thirdToken, false, "thirdToken", callback);
    }

    /**
     * Final login step: LoginContext.onLogin connects the session. On success afterLogin dismisses
     * the dialog and opens the main activity; on error the dialog is dismissed and a toast needs a
     * non-null context.
     */
    private fun requestForRongCloud(context: Activity?, data: LoginData) {
        LoginContext.instance!!.onLogin(context, data, object : ILoginCallback {
            override fun onSuccess() {
                afterLogin(context)
            }

            override fun onError() {
                LoadDialog.dismiss(context)
                Toast.makeText(context!!, context.getString(R.string.login_rong_connect_failure), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun afterLogin(context: Activity?) {
        LoadDialog.dismiss(context)
        LoginContext.instance!!.gotoMainActivity(context)
    }

    override val userAccount: String get() {
        val user = AppUtils.getUser()
        return user.userName
    }

    override val nickname: String get() {
        val user = AppUtils.getUser()
        return user.realName
    }

    override val userMobile: String get() {
        val user = AppUtils.getUser()
        // A null mobile is returned as an empty string so callers never get null.
        return if (user.mobile == null) {
            ""
        } else AppUtils.getUser().mobile
    }

    /**
     * Sends json to any relative API path and reports the parsed BaseResponse2.
     */
    override fun getPhoneCode(path: String, json: String?, callback: ICallback<BaseResponse2<String>>) {
        OkGo.post<Any>(AppUtils.getApiUrl(path, AppUtils.J_ECODE)).upJson(json).execute(object : BaseModelCallback2<BaseResponse2<String>>(BaseResponse2::class.java) {
            override fun onSuccess(res: BaseResponse2<String>?, call: Call?, response: Response?) {
                super.onSuccess(res, call, response)
                // Applies only to sendCode paths: a null response, code 403 or null data goes to
                // onError with the server msg, which may be null, before the generic check. For
                // example, code 403 on another path falls through to showApiSucceedErrorToast
                // instead.
                if (path.contains("am/sec/sendCode") && (res == null || 403 == res!!.code || res!!.data == null)) {
                    callback.onError(res?.msg)
                    return
                }
                if (AppUtils.showApiSucceedErrorToast(res)) {
                    callback.onError()
                    return
                }
                callback.onSuccess(res)

            }

            // Transport failures show the generic API error toast and then report onError with no
            // message.
            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                AppUtils.showApiErrorToast()
                callback.onError()
            }
        })
    }

    override val userIcon: String get() {
        return currentUser.empLivingPhoto
    }

    override fun useTheme(): Boolean {
        return AppUtils.useTheme()
    }

    override val themeColor: Int get() {
        return ThemeM.themeColor
    }

    override val j_Code: String get() {
        return AppUtils.J_ECODE
    }

    override fun gotoFindBackPasswordActivity(context: Context) {
        val url = AppConfigUtils.getAppConfigInfo(context).forget_password_url
        // A configured forget_password_url opens in a web view titled with the forgot-password
        // string; a null or empty URL falls back to the native FindBackPasswordActivity.
        if (!TextUtils.isEmpty(url)) {
            WebViewManager.openWebView(context, url, context.getString(R.string.forgot_password))
        } else {
            FindBackPasswordActivity.startFindBackPasswordActivity(context)
        }
    }

    override fun changeGesture() {
        // Sets LockManager's gesture password back to the one stored on the current user.
        LockManager.getInstance().setPassword(LockManager.LOCK_TYPE_GESTURE, currentUser.gesturePassword)
    }

    override fun onModuleCreate(context: Context) {
        val user = currentUser
        // Uses the same six user fields as logoutAndGoSecondLoginPage, so both entry points give
        // LockManager identical credentials.
        LockManager.getInstance().init(
                context,
                user.password,
                user.empLivingPhoto,
                user.realName,
                user.gender,
                user.jobNnumber
        )
    }

    override fun onModuleDestory(context: Context?) {

        // A null context skips deinit entirely and leaves LockManager as it was.
        if (context != null) {
            LockManager.getInstance().deinit(context)
        }
    }

    override fun onModuleViewDestory(context: Context?) {
        // The context argument is not used; the lock view is always finished.
        LockManager.getInstance().finishView()
    }

    override fun doFingerprintAuthenticate() {
        LockManager.getInstance().doFingerprintAuthenticate()
    }


    override fun doFingerPrintCheck(): Boolean {
        return LockManager.getInstance().checkFingerprint()
    }


    /**
     * Maps unlock success codes to events. Password, gesture, face-ID and PIN matches post
     * OnUnLockSuccess, and a fingerprint match also posts OnSettingFingerPrintPassed first.
     * Gesture set, reset and delete post OnSettingGesturePasswordPassed, and an unknown code posts
     * nothing.
     */
    override fun onUnLockSuccess(context: Context, suc: Int) {
        Log.e("lock", "success" + suc)
        if (suc == LockManager.LOCK_SUCCESS_PASSWORD_MATCH) {
            EventBus.getDefault().post(EventManager.OnUnLockSuccess(suc))
        } else if (suc == LockManager.LOCK_SUCCESS_GESTURE_RESET) {
            EventBus.getDefault().post(EventManager.OnSettingGesturePasswordPassed())
        } else if (suc == LockManager.LOCK_SUCCESS_GESTURE_SET) {
            EventBus.getDefault().post(EventManager.OnSettingGesturePasswordPassed())
        } else if (suc == LockManager.LOCK_SUCCESS_GESTURE_SET_WITHJUMP) {
            //首次设置手势密码
            userAppPreferenceHelper.putString("isFirstSetGesture", "1")
            // The first-set flag is stored and the gesture lock enabled before the event is
            // posted, so subscribers already see the gesture lock on.
            LockManager.getInstance().setEnable(LockManager.LOCK_TYPE_GESTURE, true)
            EventBus.getDefault().post(EventManager.OnSettingGesturePasswordPassed())
        } else if (suc == LockManager.LOCK_GESTURE_DEL_SUCCESS) {
            EventBus.getDefault().post(EventManager.OnSettingGesturePasswordPassed())
        } else if (suc == LockManager.FINGERPRINT_ENABLE) {
            EventBus.getDefault().post(EventManager.OnSettingFingerPrintEable())
        } else if (suc == LockManager.LOCK_SUCCESS_FINGERPRINT_MATCH) {
            EventBus.getDefault().post(EventManager.OnSettingFingerPrintPassed())
            EventBus.getDefault().post(EventManager.OnUnLockSuccess(suc))
        } else if (suc == LockManager.LOCK_SUCCESS_GESTURE_MATCH) {
            EventBus.getDefault().post(EventManager.OnUnLockSuccess(suc))
        } else if (suc == LockManager.LOCK_SUCCESS_FACEID_MATCH || suc == LockManager.LOCK_SUCCESS_PIN_MATCH) {
            EventBus.getDefault().post(EventManager.OnUnLockSuccess(suc))
        }
        // Runs for every code, known or not, so the lock view always closes after a success
        // report.
        onModuleViewDestory(context);
    }


    /**
     * Handles the success exactly as the two-argument overload does, then opens the main activity
     * only in LOGIN mode.
     */
    override fun onUnLockSuccess(context: Context, suc: Int, mode: LockMode) {
        onUnLockSuccess(context, suc);
        if (mode == LockMode.LOGIN) {
            startMainActivity(context, 0, false)
        }
    }

    /**
     * Password, code and face errors show toasts. Gesture, fingerprint and face-ID mismatches post
     * OnUnLockFail, fingerprint setup problems post their own setting events, and any other code
     * is only logged.
     */
    override fun onUnLockFail(context: Context, err: Int) {
        Log.e("lock", "err" + err)
        if (err == LockManager.LOCK_ERR_FACE_INCORRECT) {
            ToastUtils.show("人脸错误")
        } else if (err == LockManager.LOCK_ERR_PASSWORD_INCORRECT) {
            ToastUtils.show("密码错误")
        } else if (err == LockManager.LOCK_ERR_PHONECODE_INCORRECT) {
            ToastUtils.show("验证码错误")
        } else if (err == LockManager.LOCK_ERR_PASSWORD_EMPTY) {
            ToastUtils.show("密码不能为空")
        } else if (err == LockManager.LOCK_ERR_PHONECODE_EMPTY) {
            ToastUtils.show("验证码不能为空")
        } else if (err == LockManager.LOCK_ERR_GESTURE_INCORRECT) {
            EventBus.getDefault().post(EventManager.OnUnLockFail(err))
        } else if (err == LockManager.LOCK_ERR_FINGERPRINT_MATCH_FAIL) {
            EventBus.getDefault().post(EventManager.OnUnLockFail(err))
        } else if (err == LockManager.FINGERPRINT_SDK_VERSION_ERR) {
            EventBus.getDefault().post(EventManager.OnSettingFingerPrintDisable())
        } else if (err == LockManager.FINGERPRINT_NOT_SET_ERR) {
            EventBus.getDefault().post(EventManager.OnSettingHasNoFingerPrint())
        } else if (err == LockManager.FINGERPRINT_NOT_SET_LOCK_ERR) {
            EventBus.getDefault().post(EventManager.OnSettingHasNoLockPassword())
        } else if (err == LockManager.LOCK_ERR_GESTURE_OUT_LIMIT) {
            EventBus.getDefault().post(EventManager.OnGesturePasswordMatchOutLimit())
        } else if (err == LockManager.LOCK_ERR_FACEID_MATCH_FAIL) {
            EventBus.getDefault().post(EventManager.OnUnLockFail(err))
        }
    }

    /**
     * Only LOCK_TYPE_CHANGE_USER acts: the session is logged out, the login activity started and
     * then the lock view closed. Other codes are only logged.
     */
    override fun onUserChange(context: Activity, res: Int) {
        Log.e("lock", "res" + res)
        if (res == LockManager.LOCK_TYPE_CHANGE_USER) {
            AppUtils.logout(context)
            LoginActivity.start(context)
            LockManager.getInstance().finishView()
        }
    }

    override fun onJunpOverSetGesture(context: Context, res: Int) {
        Log.e("lock", "res" + res)
        //首次跳过设置手势密码
        userAppPreferenceHelper.putString("isFirstSetGesture", "1")
        changeGesture()
    }

    /**
     * A new helper is built on every access. Its provider's userId getter reads AppUtils on each
     * call and maps a null id to an empty string.
     */
    override val userAppPreferenceHelper: UserAppPreferenceHelper get() {
        return UserAppPreferenceHelper(object : UserIdProvider() {
            override val userId: String get() {
                return if (AppUtils.getUser().userId == null) {
                    ""
                } else AppUtils.getUser().userId
            }
        })
    }

    override fun doFinish() {
        LockManager.getInstance().finishView()
        // Finishes the lock view first, then every non-null activity that MyActivityManager
        // tracks.
        for (activity in MyActivityManager.getInstance().activityList) {
            if (null != activity) {
                activity.finish()
            }
        }
    }

    override fun getConfig(context: Context): Boolean {
        // Returns the app config's isForget_password flag.
        return AppConfigUtils.getAppConfigInfo(context).isForget_password
    }

    override fun loginBackgroundIsFull(): Boolean {
        return AppUtils.loginBackgroundIsFull()
    }

    override fun loginFontStyleIsDark(): Boolean {
        return AppUtils.loginFontStyleIsDark()
    }

    override fun loginButtonColor(): String {
        // Returned as the raw configured string, unlike the text color below, which is parsed into
        // an int.
        return AppUtils.loginButtonColor()
    }

    override fun loginButtonTextColor(): Int {
        // Color.parseColor turns the configured string into an ARGB int, for example "#FFFFFF"
        // gives -1 (0xFFFFFFFF), and throws IllegalArgumentException for an unknown format.
        return Color.parseColor(AppUtils.loginButtonTextColor())
    }
}
