/*
 * Coordinates lock and re-login flows through one shared LockManager. init(context) must run
 * first, since it stores the context and builds the password lock plus the fingerprint, PIN and
 * gesture locks that most queries consult. Entry points rebuild the static menuMap of alternative
 * verification methods, then start LockActivity with intent extras describing the mode. Login
 * requests show a LoadDialog and delegate to LockContext.instance with an ICallback<LoginData>. On
 * success the callback reports through LockContext, turns the response into a UserInfo and hands
 * it to BusinessContext's user. Outcomes use the integer codes in the companion object.
 */
package com.talrira.feature.newlock

import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.util.BuildConfigUtil
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cn.talrira.business.certAuth.ICertAuth
import cn.talrira.feature.lock.resource.ResourceUtil
import cn.talrira.feature.newlock.fingerprint.LockFingerprint
import cn.talrira.feature.newlock.password.LockPassword
import com.talrira.business.BusinessContext
import com.talrira.business.user.UserInfo
import com.talrira.common.ICallback
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.login.api.LoginData
import com.talrira.feature.login.api.LoginDataUser
import com.talrira.feature.newlock.fingerprint.Fingerprintutils
import com.talrira.feature.newlock.gesture.LockGesture
import com.talrira.feature.newlock.pin.LockPin
import com.talrira.im.utils.CommonUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.LoadDialog
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * True only when the build flag lock_use_switch_account is set and third-party login is either off
 * or not auto-login. For example, third login on with auto-login on gives false.
 */
fun useSwitchAccount(): Boolean = BuildConfigUtil.getBoolean("lock_use_switch_account") && (!ThirdLoginManager.useThirdLogin || !ThirdLoginManager.autoLogin)
/**
 * This flag and the one below read build flags that default to false when absent.
 */
fun useXinbuyun(): Boolean = BuildConfigUtil.getBoolean("useLoginXinbuyun", false)
fun useGxq(): Boolean = BuildConfigUtil.getBoolean("useGXQ",false)

class LockManager {
    // Set by init. Most methods use it with !!, so they throw if called before any init. deinit
    // may swap an Activity held here for its application context.
    var mContext: Context? = null
    // Assigned only when init receives an Application; otherwise it stays uninitialized.
    private lateinit var application: Application
    // Account password lock, kept outside locks. isAllLockDisabled, disableAllLock and isSetLock()
    // never see it; only createMoreMethodMenu reads it.
    private lateinit var lockPassword: Lock
    // Weak references let finished Activities be collected while they are still listed for
    // finishView.
    private val activityList = ArrayList<WeakReference<Activity>>()
    // Keyed by LOCK_TYPE_* code. init(context) fills it with fingerprint, PIN and gesture locks;
    // it is empty before that.
    private val locks = HashMap<Int, ILock>()

    /**
     * 根据登录配置和已启用的锁生成"更多验证方式"菜单
     */
    fun createMoreMethodMenu(isLoginOut: Boolean) {
        // Each call replaces menuMap with a fresh LinkedHashMap, so entries come out in the order
        // they are put below. Example: a login-out call with loginModule containing usernamePwd
        // and mobileCode, a known mobile, no face login, no third login and useGxq false gives
        // {3009 phone-code text, 3001 password text}.
        menuMap = linkedMapOf()
        val loginModule = LockContext.instance.getLogin_module(mContext!!)
        // The login-out branch offers ways to log in again; the else branch offers ways to unlock
        // the current session.
        if (isLoginOut) {
            if (!TextUtils.isEmpty(loginModule)) {
                if (LockContext.instance.usFaceLogin(mContext!!) && LockContext.instance.isFaceRecognitionEnable()
                    && LockContext.instance.isFaceRecognitionSwitchOn()
                ) {
                    menuMap?.put(LOCK_TYPE_FACERECOGNITION, mContext!!.getString(R.string.use_face_login))
                }
            }
            if (!TextUtils.isEmpty(loginModule) && !TextUtils.isEmpty(LockContext.instance.userMobile)
                && loginModule.contains("mobileCode")
            ) {
                menuMap?.put(LOCK_TYPE_PHONE_VERIFYCODE, mContext!!.getString(R.string.use_phonecheck_login))
            }
            // An empty login module still offers password login; a non-empty one offers it only
            // when it lists usernamePwd and useGxq is false.
            if (!TextUtils.isEmpty(loginModule)) {
                if (loginModule.contains("usernamePwd") && !useGxq()) {
                    menuMap?.put(LOCK_TYPE_PASSWORD, mContext!!.getString(R.string.use_password_login))
                }
            } else {
                menuMap?.put(LOCK_TYPE_PASSWORD, mContext!!.getString(R.string.use_password_login))
            }
            if (ThirdLoginManager.useThirdLogin) {
                val context = mContext!!
                menuMap?.put(
                    LOCK_TYPE_THIRDTOKEN,
                    context.getString(R.string.lock_third_login_submit, ThirdLoginManager.getName(context))
                )
            }
        } else {
            // Unlike the login-out branch, face unlock here does not depend on the login module.
            if (LockContext.instance.isFaceRecognitionEnable() && LockContext.instance.isFaceRecognitionSwitchOn()) {
                menuMap?.put(LOCK_TYPE_FACERECOGNITION, mContext!!.getString(R.string.use_face_unlock))
            }
            if (!TextUtils.isEmpty(loginModule) && !TextUtils.isEmpty(LockContext.instance.userMobile)
                && loginModule.contains("mobileCode")
            ) {
                menuMap?.put(LOCK_TYPE_PHONE_VERIFYCODE, mContext!!.getString(R.string.use_phonecheck_unlock))
            }
            // Password unlock is offered when the module is empty or lists usernamePwd, and only
            // if the password lock has been set; its label comes from the lock's menuText.
            if (if (!TextUtils.isEmpty(loginModule)) loginModule.contains("usernamePwd") else true) {
                if (lockPassword.isSetLock) {
                    menuMap?.put(LOCK_TYPE_PASSWORD, lockPassword.menuText)
                }
            }
            // Adds every used and enabled lock from locks. Their relative order follows HashMap
            // iteration, not the order init inserted them.
            menuMap?.putAll(
                locks.filter { it.value.useLock() && it.value.enable }
                    .map { it.key to it.value.menuText }
            )
        }
        // In both branches the change-user entry is added last, when useSwitchAccount is true.
        if (useSwitchAccount()) {
            menuMap?.put(LOCK_TYPE_CHANGE_USER, mContext!!.getString(R.string.change_user))
        }
    }

    // Must run before the menu, unlock and lock-query methods, since it creates lockPassword and
    // the locks entries. Calling it again replaces all four lock objects.
    fun init(context: Context) {
        mContext = context
        if (context is Application) {
            application = context
        }
        lockPassword = LockPassword(context)
        locks[LOCK_TYPE_FINGERPRINT] = LockFingerprint(context)
        locks[LOCK_TYPE_PIN] = LockPin(context)
        locks[LOCK_TYPE_GESTURE] = LockGesture(context)
    }

    // Records the login profile in the companion fields and stores the context, but creates no
    // locks. From Java, @JvmOverloads also yields a form without gender, which then stays null.
    @JvmOverloads
    fun init(
        context: Context,
        pwd: String?,
        userImg: String?,
        userName: String?,
        gender: String? = null,
        jobNum: String?
    ) {
        mContext = null
        mContext = context
        if (context is Application) {
            application = context
        }
        loginUserAvatar = userImg
        loginUserName = userName
        loginUserGender = gender
        password = pwd
        jobNumber = jobNum

    }

    // Swaps mContext to the application context only when it holds the Activity being passed in,
    // so mContext stops referring to that Activity. An Application argument changes nothing.
    fun deinit(context: Context) {
        if (context !is Application) {
            //如果传进来的不是Application类型
            if (mContext == context) {
                //如果我们记录的context就是该对象, 替换为Application的
                mContext = context.applicationContext
            }
        }
    }

    // Same as the form above, but leaves mContext untouched.
    @JvmOverloads
    fun init(
        pwd: String?,
        userImg: String?,
        userName: String?,
        gender: String? = null,
        jobNum: String?
    ) {
        loginUserAvatar = userImg
        loginUserName = userName
        loginUserGender = gender
        password = pwd
        jobNumber = jobNum

    }
    /**
     * 判断当前所有EnableLock都没有密码
     * true - 没有任何启用的lock设置过密码
     * false - 至少有一个启用的lock设置了密码
     */
    fun isAllLockDisabled(): Boolean {
        // Returns true when locks is empty, as before init. Example: PIN used and enabled without
        // a password, plus gesture used and enabled with a password, gives false.
        var isSet = false
        if (locks.isNotEmpty()) {
            for ((_, value) in locks) {
                if (value.useLock() && value.enable && value.hasLock()) {
                    isSet = true
                    break
                }
            }
        }
        return !isSet
    }

    // Turns off and clears each lock in locks; the separate password lock keeps its state.
    fun disableAllLock() {
        for ((_, value) in locks) {
            value.enable = false
            value.clearPassword()
        }
    }

    /**
     *  change user
     */
    private fun initMoreMenuWithOutLock() {
        // Leaves a menu with only the change-user entry, or an empty one when account switching is
        // off.
        menuMap = linkedMapOf()
        if (useSwitchAccount()) {
            menuMap?.put(
                LOCK_TYPE_CHANGE_USER,
                mContext!!.getString(R.string.change_user)
            )
        }
    }

    // Replaces menuMap with a single PIN or gesture entry; any other type leaves the existing
    // menuMap as it was.
    private fun initActionBar(lockType: Int) {
        if (lockType == LOCK_TYPE_PIN) {
            menuMap = linkedMapOf()
            menuMap!![LOCK_TYPE_PIN] = ResourceUtil.getString(R.string.lock_type_pin)
        } else if (lockType == LOCK_TYPE_GESTURE) {
            menuMap = linkedMapOf()
            menuMap!![LOCK_TYPE_GESTURE] = ResourceUtil.getString(R.string.lock_type_gesture)
        }
    }

    private fun initFingerprintActionBar() {
        menuMap = linkedMapOf()
        menuMap!![LOCK_TYPE_FINGERPRINT] = ResourceUtil.getString(R.string.lock_type_fingerprint)
    }

    /**
     * 业务场景需要解锁时调用
     */
    @JvmOverloads
    fun doUnLock(lockType: Int? = null, backToExit: Boolean = true, instanceId: String = "") {
        Log.i(TAG, "doUnLock:lockType=$lockType,backToExit=$backToExit,instanceId=$instanceId")
        // Rebuilds the unlock menu before starting LockActivity. A null lockType falls back to
        // LOCK_TYPE_PASSWORD, and isDark comes from the lock_unlock_background_is_dark build flag.
        createMoreMethodMenu(false)
        doSingleJump(
            lockType ?: LOCK_TYPE_PASSWORD,
            null,
            BuildConfigUtil.getBoolean("lock_unlock_background_is_dark"),
            backToExit,
            instanceId
        )
    }

    // checkFingerprint has already reported the outcome. Only on support is the menu narrowed to
    // fingerprint and the set screen opened.
    fun doFingerprintAuthenticate() {
        if (checkFingerprint()) {
            initFingerprintActionBar()
            doAuthenticationSet(LOCK_TYPE_FINGERPRINT, null)
        }
    }

    /**
     * 用户中心模块密码设置时调用
     */
    @JvmOverloads
    fun doAuthenticationSet(
        lockType: Int,
        isWithJumpOver: Boolean?,
        isDark: Boolean = false
    ) {
        Log.i(
            TAG,
            "doAuthenticationSet:lockType=$lockType,isWithJumpOver=$isWithJumpOver,isDark=$isDark"
        )
        // Sends isAuthenticate true and isReset false. menuMap is not rebuilt here, so it keeps
        // whatever an earlier call built.
        doSingleSet(lockType, true, isWithJumpOver, false, isDark)
    }

    /**
     * 重置密码,可用于业务场景,无法验证旧密码时
     */
    @JvmOverloads
    fun doAuthenticationReSet(lockType: Int, isDark: Boolean = false, isWithJumpOver: Boolean? = null) {
        Log.i(
            TAG,
            "doAuthenticationReSet:lockType=$lockType,isDark=$isDark,isWithJumpOver=$isWithJumpOver"
        )
        // Narrows menuMap to the chosen type, then sends the same extras as doAuthenticationSet
        // except that isReset is true.
        initActionBar(lockType)
        doSingleSet(lockType, true, isWithJumpOver, true, isDark)
    }

    /**
     * 业务场景调起身份验证
     */
    @JvmOverloads
    fun doAuthenticate(lockType: Int, isDark: Boolean = false) {
        Log.i(TAG, "doAuthenticate:lockType=$lockType,isDark=$isDark")
        initActionBar(lockType)
        // Sends isAuthenticate false; isWithJumpOver is null, so that extra is left off the
        // intent.
        doSingleSet(lockType, false, null, false, isDark)
    }

    fun doSetOrResetPassword(lockType: Int) {
        // A lock that already has a password goes through doAuthenticationSet, keeping the current
        // menu. One without a password goes through doAuthenticationReSet, which narrows the menu
        // and sets isReset.
        if (hasPassword(lockType)) {
            doAuthenticationSet(lockType, null)
        } else {
            doAuthenticationReSet(lockType, false)
        }
    }

    // Shared login handler. Success always reports LOCK_SUCCESS_PASSWORD_MATCH against mContext,
    // whatever login type started it. It then stores pwd under login_pwd_latest, or an empty
    // string when pwd is null, as on the SMS path.
    fun getLoginCallback(
        context: Context?,
        pwd: String?,
        mode: LockMode = LockMode.UNLOCK
    ): ICallback<LoginData> {
        return object : ICallback<LoginData>() {
            override fun onSuccess(data: LoginData?) {
                LoadDialog.dismiss(context)
                LockContext.instance?.onUnLockSuccess(
                    mContext!!,
                    LOCK_SUCCESS_PASSWORD_MATCH,
                    mode
                )
                // A null response or a missing user skips onLogin, but success has already been
                // reported above.
                val info = create(data)
                if (info != null) {
                    BusinessContext.getUser()?.onLogin(context!!, info)
                }
                // 成功登录后记录最近一次登录密码
                val appPreferenceHelper = AppPreferenceHelper()
                appPreferenceHelper.putString("login_pwd_latest", pwd ?: "")
            }

            /**
             * A plain failure reports LOCK_ERR_PASSWORD_INCORRECT; the message form only shows a
             * toast and reports nothing to LockContext.
             */
            override fun onError() {
                LoadDialog.dismiss(context)
                LockContext.instance?.onUnLockFail(mContext!!, LOCK_ERR_PASSWORD_INCORRECT)
            }

            override fun onError(errMsg: String?) {
                LoadDialog.dismiss(context)
                if (!errMsg.isNullOrEmpty()) {
                    ToastUtils.show(errMsg)
                }
            }

        }
    }

    fun reqBambooCloudSmsLogin(
        context: Activity,
        mobile: String,
        verCode: String,
        mode: LockMode = LockMode.UNLOCK
    ) {
        // Shows the loading dialog that the shared callback dismisses in each of its outcomes.
        LoadDialog.show(context, context.getString(R.string.lock_login_bamboo_sms_validating))
        val loginCallback = getLoginCallback(context, null, mode)
        LockContext.instance
            ?.doBambooCloudSmsLogin(context, mobile, verCode, loginCallback)
    }

    /**
     * 业务场景调起身份验证
     */
    fun requestLogin(
        context: Activity?,
        password: String,
        mode: LockMode = LockMode.UNLOCK,
        type: Int,
        loginType: String = "usernamePwd",
        userName: String = "",
        extra: HashMap<String, String>? = null
    ) {
        Log.i(TAG, "requestLogin:password=******,mode=$mode,type=$type")
        // Throws if context is null. The dialog is shown before validation, so the empty-password
        // path must dismiss it itself.
        LoadDialog.show(context!!, context.getString(R.string.lock_logining))
        val loginCallback = getLoginCallback(context, password, mode)
        if (type == LOCK_TYPE_PASSWORD) {
            if (TextUtils.isEmpty(password)) {
                LoadDialog.dismiss(context)
                LockContext.instance?.onUnLockFail(mContext!!, LOCK_ERR_PASSWORD_EMPTY)
                return
            }

            // 判断证书认证时机
            val currentUser = LockContext2.instance.currentUser
            val loginName = currentUser.userName
            val isOa = currentUser.oaUser
            // Certificate auth runs first only when it is allowed, set to run before login, and
            // the current user is an OA user; otherwise plain password login follows.
            if (BusinessContext.mCertAuth?.allowCertAuth() == true && BusinessContext.mCertAuth?.certAuthBeforeLogin() == true) {
                if (isOa) {
                    // 判断证书认证类型
                    val isCloudLogin = !(BusinessContext.mCertAuth?.issueAuthAfterLogin() == true)
                    // 证书登录认证
                    BusinessContext.mCertAuth?.doCertAuth(
                        context, loginName, password, isCloudLogin,
                        object : ICertAuth.Callback {
                            override fun onSuccess(json: JSONObject?) {
                                Log.i(TAG, "requestLogin().doCertAuth().onSuccess()")
                                // After certificate success, the proxy login receives only the
                                // login name, not the typed password.
                                LockContext.instance.doLoginWithProxy(context, loginName, loginCallback)
                            }

                            override fun onError(code: Int, msg: String) {
                                Log.i(TAG, "requestLogin().doCertAuth().onError()")
                                // Code -1 sends the user to switch accounts. Any other code goes
                                // through the shared callback, which dismisses the dialog and
                                // shows msg.
                                if (code == -1) {
                                    ToastUtils.show("证书不存在,请重新登录")
                                    LockContext2.instance.onUserChange(context, LOCK_TYPE_CHANGE_USER)
                                } else {
                                    loginCallback.onError(msg)
                                }
                            }
                        }
                    )
                    // Returns so that the plain doLogin below does not also run.
                    return
                }
            }
            LockContext.instance
                .doLogin(context, password, loginType, loginCallback, userName, extra)
        } else if (type == LOCK_TYPE_FACERECOGNITION) {
            // The same password string is passed on to doFaceLogin.
            LockContext.instance.doFaceLogin(context, password, loginCallback)
        }
    }


    fun requestLoginWithThirdToken(
        context: Activity?,
        userName: String,
        password: String) {
        LoadDialog.show(context!!, context.getString(R.string.lock_logining))
        // No mode is passed, so success is reported as LockMode.UNLOCK and this password is stored
        // as the latest login password.
        val loginCallback = getLoginCallback(context, password)
        LockContext.instance
            .doLoginWithThirdToken(context, userName, password, loginCallback)
    }

    /**
     * 业务场景调起身份验证
     */
    fun requestLogin(
        context: Activity?,
        identityCode: String,
        loginMode: String,
        mode: LockMode = LockMode.UNLOCK
    ) {
        Log.i(TAG, "requestLogin:identityCode=******,loginMode=$loginMode,mode=$mode")
        // Throws if context is null; after this line context is smart-cast to non-null.
        context!!

        // An empty code fails with LOCK_ERR_PHONECODE_EMPTY for every loginMode, including the
        // password form.
        if (TextUtils.isEmpty(identityCode)) {
            LockContext.instance?.onUnLockFail(mContext!!, LOCK_ERR_PHONECODE_EMPTY)
            return
        }
        // With no network it only shows a toast: no failure callback is sent and no loading dialog
        // is shown.
        if (!CommonUtils.isNetworkConnected(context)) {
            val remind = context.getString(R.string.net_work_error) ?: "网络不可用"
            ToastUtils.show(remind)
            return
        }
        LoadDialog.show(context, context.getString(R.string.lock_logining))
        // Only the exact string mobileCode uses phone-code login; any other mode sends
        // identityCode as a usernamePwd password. Neither inline callback stores the latest login
        // password.
        if (loginMode == "mobileCode") {
            LockContext.instance
                .doLoginWithPhoneCode(context, identityCode, loginMode, object :
                    ICallback<LoginData>() {
                    override fun onSuccess(data: LoginData?) {
                        LoadDialog.dismiss(context)
                        LockContext.instance
                            ?.onUnLockSuccess(mContext!!, LOCK_SUCCESS_PASSWORD_MATCH, mode)
                        val info = create(data)
                        if (info != null) {
                            BusinessContext.getUser()?.onLogin(context, info)
                        }
                    }

                    override fun onError() {
                        LoadDialog.dismiss(context)
                        LockContext.instance?.onUnLockFail(mContext!!, LOCK_ERR_PHONECODE_INCORRECT)
                    }
                })
        } else {
            LockContext.instance
                .doLogin(context, identityCode, "usernamePwd", object :
                    ICallback<LoginData>() {
                    override fun onSuccess(data: LoginData?) {
                        LoadDialog.dismiss(context)
                        LockContext.instance
                            ?.onUnLockSuccess(mContext!!, LOCK_SUCCESS_PASSWORD_MATCH, mode)
                        val info = create(data)
                        if (info != null) {
                            BusinessContext.getUser()?.onLogin(context, info)
                        }
                    }

                    override fun onError() {
                        LoadDialog.dismiss(context)
                        LockContext.instance?.onUnLockFail(mContext!!, LOCK_ERR_PASSWORD_INCORRECT)
                    }

                })
        }
    }

    // Returns null for null data or a null user, and throws if the user id is null. Example: a
    // user with an id and a null phone gives a UserInfo whose phone is null.
    fun create(data: LoginData?): UserInfo? {
        if (data == null) return null
        var info: UserInfo? = null
        val user: LoginDataUser? = data.user
        if (user != null) {
            val id = user.id!!
            val imid = user.imid
            val name = user.name
            val icon = user.icon
            val username = user.username
            val phone = user.phone
            val mobile = user.mobile
            val deptId = user.deptId
            info = UserInfo(id, imid, name, icon, username, phone, mobile, deptId)
        }
        return info
    }

    private fun doSingleSet(lockType: Int, isAuthenticate: Boolean?, isWithJumpOver: Boolean?, isReset: Boolean?, isDark: Boolean = false) {
        Log.i(
            TAG,
            "doSingleSet:lockType=$lockType,isAuthenticate=$isAuthenticate,isWithJumpOver=$isWithJumpOver,isReset=$isReset,isDark=$isDark"
        )
        val intent = Intent(mContext!!, LockActivity::class.java)
        // Null flags are left off the intent rather than sent as false, so the receiver can tell
        // an unset flag from false.
        if (isWithJumpOver != null) {
            intent.putExtra("isWithJumpOver", isWithJumpOver)
        }
        if (isAuthenticate != null) {
            intent.putExtra("isAuthenticate", isAuthenticate)
        }
        if (isReset != null) {
            intent.putExtra("isReset", isReset)
        }
        intent.putExtra("isDark", isDark)
        intent.putExtra("type", lockType)
        // NEW_TASK is needed because mContext may be the Application, and Android requires it to
        // start an Activity from a non-Activity context. Assigning flags replaces any other flags.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext!!.startActivity(intent)
    }

    private fun doSingleJump(
        lockType: Int,
        isAuthenticate: Boolean? = null,
        isDark: Boolean = false,
        backToExit: Boolean = true,
        instanceId: String = ""
    ) {
        Log.i(
            TAG,
            "doSingleJump:lockType=$lockType,isAuthenticate=$isAuthenticate,isDark=$isDark,backToExit=$backToExit,instanceId=$instanceId"
        )
        val intent = Intent(mContext!!, LockActivity::class.java)
        // Unlike doSingleSet, this always sends instanceId and backToExit and never adds
        // isWithJumpOver or isReset.
        intent.putExtra("instanceId", instanceId)
        intent.putExtra("type", lockType)
        intent.putExtra("isDark", isDark)
        intent.putExtra("backToExit", backToExit)
        if (isAuthenticate != null) {
            intent.putExtra("isAuthenticate", isAuthenticate)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext!!.startActivity(intent)
    }

    fun doLoginOut() {
        Log.i(TAG, "doLoginOut")
        startReLogin()
    }

    //跳转登录界面
    fun startReLogin() {
        // reset more menu data
        initMoreMenuWithOutLock()
        // The menu was just reset to at most the change-user entry, so menuMap carries no lock
        // entries for this launch.
        val intent = Intent(mContext!!, LockActivity::class.java)
        intent.putExtra("isLoginOut", true)
        intent.putExtra("type", LOCK_TYPE_PASSWORD)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext!!.startActivity(intent)
    }

    private fun checkPassword(password: String?): Boolean {
        // Compares against the companion password set by init; two nulls count as equal.
        return LockManager.password.equals(password)
    }

    fun isSetLock(): Boolean {
        // A set-up fingerprint or the face switch counts as set even when no lock in locks has
        // one; the password lock is not consulted.
        if (isSetFingerprint() || isFaceRecognitionSwitchOn()) {
            return true
        } else {
            val currentLocks: MutableMap<Int, ILock> = mutableMapOf()
            for ((key, value) in locks) {
                if (value.isSetLock) {
                    currentLocks[key] = value
                }
            }
            return currentLocks.any()
        }
    }

    fun checkFingerprint(): Boolean {
        val result = Fingerprintutils.isSupportFingerprint(mContext!!)
        val lockContext = LockContext.instance
        // Passes the support code on unchanged: FINGERPRINT_ENABLE as a success and any other code
        // as a failure. Throws if LockContext.instance is null.
        if (result == Fingerprintutils.FINGERPRINT_ENABLE) {
            lockContext!!.onUnLockSuccess(mContext!!, result)
            return true
        } else {
            lockContext!!.onUnLockFail(mContext!!, result)
        }
        return false
    }

    fun addActivity(activity: Activity) {
        activityList.add(WeakReference(activity))
    }

    fun finishView() {
        // References whose Activity is already gone are skipped. The list is emptied afterwards,
        // so each registration finishes its Activity at most once.
        for (item in activityList) {
            item.get()?.finish()
        }
        activityList.clear()
    }

    fun isSetLock(lockType: Int): Boolean {
        // Returns false for a type with no entry in locks.
        return locks[lockType]?.isSetLock == true
    }

    fun isSetFingerprint(): Boolean {
        // Needs both device support and the user's FINGERPRINT_SWITCH preference, which defaults
        // to false.
        return Fingerprintutils.isSupportFingerprint(mContext!!) == Fingerprintutils.FINGERPRINT_ENABLE
                && LockContext.instance.userAppPreferenceHelper.getBoolean("FINGERPRINT_SWITCH", false)
    }

    fun getPassword(lockType: Int): String? {
        return locks[lockType]?.getPassword()
    }

    fun setPassword(lockType: Int, password: String?) {
        locks[lockType]?.setPassword(password)
    }

    fun isFaceRecognitionSwitchOn(): Boolean {
        return LockContext.instance.isFaceRecognitionSwitchOn()
    }

    fun isUseLock(lockType: Int): Boolean {
        // This method and hasPassword return false for any type missing from locks.
        return locks[lockType]?.useLock() ?: false
    }

    fun hasPassword(lockType: Int): Boolean {
        return locks[lockType]?.hasLock() ?: false
    }

    fun isUseCloseAllLock(): Boolean {
        return BuildConfigUtil.getBoolean("lock_use_close_all_lock", false)
    }

    fun isEnable(lockTypeGesture: Int): Boolean {
        // Types missing from locks, including every type before init, count as enabled.
        return locks[lockTypeGesture]?.enable ?: true
    }

    fun setEnable(lockType: Int, value: Boolean) {
        locks[lockType]?.enable = value
    }

    /**
     * 弹出锁类型选择框, 选择后重置对应密码
     */
    fun doChooseType(activity: AppCompatActivity) {
        val fragment = LockChooseTypeDialogFragment()
        // On OK, starts the reset flow for the chosen type and then closes the dialog.
        fragment.positiveButtonListener = (object : LockChooseTypeListener {
            override fun onClick(lockType: Int) {
                Log.i(TAG, "doChooseType:$lockType")
                doAuthenticationReSet(lockType, false)
                fragment.dismiss()
            }
        })
        fragment.show(activity.supportFragmentManager, LockChooseTypeDialogFragment::class.java.name)
    }

    companion object {
        private const val TAG = "LockManager"
        /**
         * Created on the first read of instance and reused afterwards.
         */
        private var mInstance: LockManager? = null
        val instance: LockManager
            get() {
                if (mInstance == null) {
                    mInstance = LockManager()
                }
                return mInstance!!
            }

        //成功
        /**
         * 手势密码匹配成功
         */
        val LOCK_SUCCESS_GESTURE_MATCH = 2001

        /**
         * 指纹验证成功
         */
        val LOCK_SUCCESS_FINGERPRINT_MATCH = 2002

        /**
         * 人脸识别成功
         */
        val LOCK_SUCCESS_FACEID_MATCH = 2003

        /**
         * 手势密码删除成功
         */
        val LOCK_GESTURE_DEL_SUCCESS = 2005

        /**
         * 登录密码比对成功
         */
        val LOCK_SUCCESS_PASSWORD_MATCH = 2006

        /**
         * 设置手势密码成功
         */
        val LOCK_SUCCESS_GESTURE_SET = 2007

        /**
         * 重置手势密码成功
         */
        val LOCK_SUCCESS_GESTURE_RESET = 2008

        /**
         * 设置或重置手势密码成功, 准备进入仅锁屏时间
         */
        val LOCK_SUCCESS_GESTURE_SET_WITHJUMP = 2009

        /**
         * PIN密码比对成功
         */
        val LOCK_SUCCESS_PIN_MATCH = 2010

        /**
         * 设置PIN密码成功
         */
        val LOCK_SUCCESS_PIN_SET = 2011

        /**
         * 设置PIN密码成功, 准备进入仅锁屏时间
         */
        val LOCK_SUCCESS_PIN_SET_WITH_JUMP = 2012

        /**
         * 重置PIN密码成功
         */
        val LOCK_SUCCESS_PIN_RESET = 2013

        //状态
        /**
         * 输入登录密码状态
         */
        val LOCK_TYPE_PASSWORD = 3001

        /**
         * 手势密码状态
         */
        val LOCK_TYPE_GESTURE = 3002

        /**
         * 指纹状态
         */
        val LOCK_TYPE_FINGERPRINT = 3003

        /**
         * 切换用户状态
         */
        val LOCK_TYPE_CHANGE_USER = 3004

        /**
         * 设置或重置手势密码, 进入跳转后是否验证手势
         */
        val LOCK_TYPE_GESTURE_SET_JUMP = 3005

        /**
         * 首次打开进行验证时会自动调起手势解锁
         */
        val LOCK_TYPE_AUTO = 3006

        /**
         * 设置或重置手势密码, 用户中心不显示其他验证方式
         */
        val LOCK_TYPE_PASSWORD_WITHOUT_OTHER = 3007

        /**
         * 人脸识别状态
         */
        val LOCK_TYPE_FACERECOGNITION = 3008

        /**
         * 手机验证码登陆方式
         */
        val LOCK_TYPE_PHONE_VERIFYCODE = 3009

        /**
         * PIN密码验证
         */
        val LOCK_TYPE_PIN = 3010

        /**
         * 自定义Token登陆
         */
        val LOCK_TYPE_THIRDTOKEN = 3011

        //错误
        /**
         * 密码输入为空
         */
        val LOCK_ERR_PASSWORD_EMPTY = 4001

        /**
         * 密码不对
         */
        val LOCK_ERR_PASSWORD_INCORRECT = 4002

        /**
         * 指纹验证次数过多（安卓内置）
         */
        val LOCK_ERR_FINGERPRINT_OUT_LIMIT = 4003

        /**
         * 手势密码验证错误
         */
        val LOCK_ERR_GESTURE_INCORRECT = 4004

        /**
         * 手势密码验证错误次数超过限制
         */
        val LOCK_ERR_GESTURE_OUT_LIMIT = 4005

        /**
         * 指纹匹配失败
         */
        val LOCK_ERR_FINGERPRINT_MATCH_FAIL = 4006

        /**
         * 人脸识别失败
         */
        val LOCK_ERR_FACEID_MATCH_FAIL = 4007

        /**
         * 手机验证码为空
         */
        val LOCK_ERR_PHONECODE_EMPTY = 4008

        /**
         * 手机验证码错误
         */
        val LOCK_ERR_PHONECODE_INCORRECT = 4009


        /**
         * 人脸识别异常
         */
        val LOCK_ERR_FACE_INCORRECT = 4010


        /**
         * 系统类常量
         * 指纹的使用情况 - 可以使用
         */
        val FINGERPRINT_ENABLE = 2100

        /**
         * 指纹的使用情况 - 版本不支持
         */
        val FINGERPRINT_SDK_VERSION_ERR = 2101

        /**
         * 指纹的使用情况 - 用户未设置指纹
         */
        val FINGERPRINT_NOT_SET_ERR = 2102

        /**
         * 指纹的使用情况 - 未设置指纹锁
         */
        val FINGERPRINT_NOT_SET_LOCK_ERR = 2103

        /**
         * 手势密码Preference
         */
        val LOCK_SP_GESTURE = "LOCK_SP_GESTURE"

        /**
         * Pin密码Preference
         */
        val LOCK_SP_PIN = "LOCK_SP_PIN"

        val FINGER_SOFT = "talrira"

        val BEIDK = "beidk"

        /**
         * 登陆头像
         */
        var loginUserAvatar: String? = null

        /**
         * 登陆昵称
         */
        var loginUserName: String? = null

        /**
         * 登陆用户性别
         */
        var loginUserGender: String? = null

        /**
         * 登陆密码
         */
        var password: String? = null
        /**
         * Job number, written by both profile init overloads.
         */
        var jobNumber: String? = null

        /**
         * 菜单
         */
        var menuMap: LinkedHashMap<Int, String>? = null


    }
}

/** Kotlin form of a static getter, for callers that write LockManager.getInstance(). */
fun LockManager.Companion.getInstance(): LockManager = LockManager.instance
